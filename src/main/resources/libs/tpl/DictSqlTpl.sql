#for(m : maps)
-- #(m.key)
#for(r : m.value)
#if(!for.first)
insert into dict_data (`type`, `id`, `name`, `code`) values ('#(m.key)', '#(r.id)', '#(r.name)', '#(r.code)');
#end
#end
#end
