/**
 * #(remark) 接口
 * @author #(author) #(ctime)
 */
app.factory('#(fileDir)Service', function ($http) {
    var data = function (res) {
        return res.data;
    };
    return {
        findList: function (para) {
            return $http.post('/#(fileDir)/list', para).then(data);
        },
        save: function (bean) {
            return $http.post('/#(fileDir)/save', bean).then(data);
        }
    };
});
