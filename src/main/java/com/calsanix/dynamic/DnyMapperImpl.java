/*
 * Reads and writes plans in dny_cate, attribute definitions in dny_attr and attribute values in
 * dny_v. where builds one filter clause and its parameter list, which findList and findCount each
 * extend, so a page and its count match the same plans. save and saveAttr write the generated key
 * back into the entity they were given. Every statement goes through the private insert, update
 * and query wrappers over JdbcKit.
 */
package com.calsanix.dynamic;

import com.calsanix.common.JdbcKit;
import com.calsanix.dynamic.entity.DnyAttr;
import com.calsanix.dynamic.entity.DnyCate;
import com.calsanix.dynamic.entity.DnyV;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DnyMapper over MariaDB through JdbcKit's connection; the tables are in sql/dynamic.sql.
 * SQLExceptions are rethrown unchecked.
 */
public class DnyMapperImpl implements DnyMapper {

    /**
     * Plans of dnyCate's cate whose values equal every non-null entry of its attach.
     */
    private String where(DnyCate dnyCate, List<Object> params) {
        // Parameters go into params in the order of their ? marks, so a caller may only append its
        // own values after this returns.
        StringBuilder buf = new StringBuilder(" from dny_cate c where c.cate = ?");
        params.add(dnyCate.getCate());
        // Each non-null attach entry adds one exists clause; e.g. attach {color=red, size=null}
        // adds a single clause and params becomes [cate, color, red]. A null value filters
        // nothing.
        dnyCate.getAttach().forEach((k, v) -> {
            if (v != null) {
                buf.append(" and exists (select 1 from dny_v v join dny_attr a on a.attr_id = v.attr_id"
                        + " where v.cate_id = c.cate_id and a.cate = c.cate and a.attr = ? and v.v = ?)");
                params.add(k);
                // Compared as text: an Integer 5 in attach matches a stored "5".
                params.add(String.valueOf(v));
            }
        });
        return buf.toString();
    }

    @Override
    public List<DnyCate> findList(DnyCate dnyCate, int start, int end) {
        List<Object> params = new ArrayList<>();
        // start and end fill MySQL's limit offset, count, so end is a row count: start 20, end 10
        // returns the 21st to 30th matching plans by cate_id.
        String sql = "select c.cate_id, c.cate, c.cate_name" + where(dnyCate, params) + " order by c.cate_id limit ?, ?";
        params.add(start);
        params.add(end);
        List<DnyCate> list = new ArrayList<>();
        query(sql, params.toArray()).forEach(row -> {
            DnyCate cate = new DnyCate();
            cate.setCateId((Integer) row.get("cate_id"));
            cate.setCate((Integer) row.get("cate"));
            // When cate_name is null the setter is skipped and the entity keeps its default.
            if (row.get("cate_name") != null) {
                cate.setCateName((Integer) row.get("cate_name"));
            }
            list.add(cate);
        });
        return list;
    }

    @Override
    public int findCount(DnyCate dnyCate) {
        List<Object> params = new ArrayList<>();
        String sql = "select count(1) n" + where(dnyCate, params);
        // count(1) without group by returns one row even when nothing matches, so get(0) exists;
        // reading it as Number accepts whatever numeric type the driver returns.
        return ((Number) query(sql, params.toArray()).get(0).get("n")).intValue();
    }

    @Override
    public List<DnyV> findAttrV(DnyCate dnyCate) {
        List<DnyV> vs = new ArrayList<>();
        query("select cate_id, attr_id, v from dny_v where cate_id = ?", dnyCate.getCateId()).forEach(row -> {
            DnyV dnyV = new DnyV();
            dnyV.setCateId((Integer) row.get("cate_id"));
            dnyV.setAttrId((Integer) row.get("attr_id"));
            dnyV.setV((String) row.get("v"));
            vs.add(dnyV);
        });
        return vs;
    }

    /**
     * Every stored attribute definition, in the order they were saved.
     */
    @Override
    public List<DnyAttr> findAttrs() {
        List<DnyAttr> attrs = new ArrayList<>();
        query("select attr_id, cate, attr from dny_attr order by attr_id").forEach(row -> {
            DnyAttr attr = new DnyAttr();
            attr.setAttrId((Integer) row.get("attr_id"));
            attr.setCate((Integer) row.get("cate"));
            attr.setAttr((String) row.get("attr"));
            attrs.add(attr);
        });
        return attrs;
    }

    /**
     * Inserts a plan and sets its generated cateId, or updates it when cateId is set.
     */
    @Override
    public void save(DnyCate dnyCate) {
        // A cateId of zero or below counts as new; the generated key is then written back into
        // dnyCate.
        if (dnyCate.getCateId() > 0) {
            update("update dny_cate set cate = ?, cate_name = ? where cate_id = ?", dnyCate.getCate(), dnyCate.getCateName(), dnyCate.getCateId());
        } else {
            dnyCate.setCateId(insert("insert into dny_cate (cate, cate_name) values (?, ?)", dnyCate.getCate(), dnyCate.getCateName()));
        }
    }

    @Override
    public void saveAttr(DnyAttr dnyAttr) {
        dnyAttr.setAttrId(insert("insert into dny_attr (cate, attr) values (?, ?)", dnyAttr.getCate(), dnyAttr.getAttr()));
    }

    /**
     * One value per plan and attribute: a second save of the same pair replaces it.
     */
    @Override
    public void saveAttrV(DnyV dnyV) {
        // values(v) is the value this insert tried to write, so the existing row takes it.
        update("insert into dny_v (cate_id, attr_id, v) values (?, ?, ?) on duplicate key update v = values(v)",
                dnyV.getCateId(), dnyV.getAttrId(), dnyV.getV());
    }

    private static int insert(String sql, Object... params) {
        try {
            return JdbcKit.insert(sql, params);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void update(String sql, Object... params) {
        try {
            JdbcKit.update(sql, params);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Map<String, Object>> query(String sql, Object... params) {
        try {
            return JdbcKit.query(sql, params);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
