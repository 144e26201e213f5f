/**
 * #(remark) 详情
 * @author #(author) #(ctime)
 */
app.controller('#(beanFL)DetailCtrl', function ($scope, $routeParams, #(fileDir)Service) {
    #(fileDir)Service.findList({id: $routeParams.id}).then(function (page) {
        $scope.bean = page.list[0];
    });
});
