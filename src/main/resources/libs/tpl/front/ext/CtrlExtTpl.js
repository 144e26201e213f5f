// 列表配置
var listConfig = {
#for(x : data)
    // #(x.remark)
    #(x.beanFL): {
        label: [#(x.label)],
        field: [#(x.field)]
    }#(for.last ? "" : ",")
#end
};
