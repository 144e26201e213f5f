-- 动态属性模型: 计划(dny_cate), 属性定义(dny_attr), 属性值(dny_v, 一个计划的每个属性一个值)
CREATE TABLE IF NOT EXISTS dny_cate (
  cate_id INT AUTO_INCREMENT PRIMARY KEY,
  cate INT NOT NULL,
  cate_name INT
);
CREATE TABLE IF NOT EXISTS dny_attr (
  attr_id INT AUTO_INCREMENT PRIMARY KEY,
  cate INT NOT NULL,
  attr VARCHAR(64) NOT NULL
);
CREATE TABLE IF NOT EXISTS dny_v (
  cate_id INT NOT NULL,
  attr_id INT NOT NULL,
  v VARCHAR(255),
  PRIMARY KEY (cate_id, attr_id)
);
