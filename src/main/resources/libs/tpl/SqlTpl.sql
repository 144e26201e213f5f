-- #(remark)
CREATE TABLE `#(tableName)` (
#for(x : fieldList)
  `#(x.field)` #(x.fieldType) COMMENT '#(x.remark)'#(for.last ? "" : ",")
#end
) COMMENT = '#(remark)';

