/**
 * #(remark) 编辑
 * @author #(author) #(ctime)
 */
app.controller('#(beanFL)EditCtrl', function ($scope, #(fileDir)Service) {
    $scope.bean = {};
    $scope.selects = {};
#if(hasDate)
    // 日期字段
    $scope.dates = [#for(x : fieldList)#if(x.edit == "1" && x.tag == "INPUT_DT")'#(x.field)', #end#end];
#end
    $scope.save = function () {
        #(fileDir)Service.save($scope.bean).then(function () {
            history.back();
        });
    };
});
