/**
 * #(remark) 列表
 * @author #(author) #(ctime)
 */
app.controller('#(beanFL)ListCtrl', function ($scope, #(fileDir)Service) {
    $scope.title = '#(remark)';
    $scope.conditionLabel = '#(conditionLabel)';
    $scope.label = [#(label)];
    $scope.field = [#(field)];
    $scope.para = {startPosition: 0, maxResult: 10};
    $scope.load = function () {
        #(fileDir)Service.findList($scope.para).then(function (page) {
            $scope.list = page.list;
            $scope.count = page.count;
        });
    };
    $scope.load();
});
