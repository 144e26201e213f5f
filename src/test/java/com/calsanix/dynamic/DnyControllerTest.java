/*
 * Drives DnyController against the live dny tables through a proxy request, decoding each JSON
 * answer with Gson, which reads numbers as doubles, hence 200.0 and 2.0 in the asserts. Cate
 * numbers come from System.nanoTime so each test works on its own plans. STORED is declared before
 * controller, so its attributes are inserted straight into dny_attr before the shared controller
 * is built.
 */
package com.calsanix.dynamic;

import static org.junit.Assert.assertEquals;

import com.calsanix.common.JdbcKit;
import com.calsanix.dynamic.entity.DnyAttr;
import com.calsanix.dynamic.entity.DnyCate;
import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** The dynamic-attribute jobs through DnyController, as a servlet hands it its request. */
public class DnyControllerTest {
    /** A cate whose attributes color and size were stored in dny_attr before dynamic loads, as before a restart. */
    private static final int STORED = stored();
    private static final DnyController controller = new DnyController();

    private static int stored() {
        // nanoTime modulo 10^9 fits an int; e.g. 123456789012345 gives 789012345.
        int c = (int) (System.nanoTime() % 1000000000);
        try {
            JdbcKit.update("insert into dny_attr (cate, attr) values (?, 'color'), (?, 'size')", c, c);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return c;
    }

    /** A request carrying the given parameters. */
    private static HttpServletRequest request(Map<String, String> params) {
        // Only getParameter answers, from params; every other method returns null, so a call the
        // controller makes to a method with a primitive return type would throw.
        return (HttpServletRequest) Proxy.newProxyInstance(DnyControllerTest.class.getClassLoader(), new Class[]{HttpServletRequest.class},
                (proxy, method, args) -> "getParameter".equals(method.getName()) ? params.get(args[0]) : null);
    }

    private static DnyCate cate(int cate) {
        DnyCate dnyCate = new DnyCate();
        dnyCate.setCate(cate);
        return dnyCate;
    }

    private static DnyAttr attr(int cate, String name) {
        DnyAttr attr = new DnyAttr();
        attr.setCate(cate);
        attr.setAttr(name);
        return attr;
    }

    private static Object body(String json) {
        Map res = new Gson().fromJson(json, Map.class);
        // Every answer must carry code 200 before its body is used.
        assertEquals(200.0, res.get("code"));
        return res.get("body");
    }

    /** A new cate with the attributes color and size. */
    private static int cateWithAttrs() {
        int c = (int) (System.nanoTime() % 1000000000);
        controller.saveAttr(attr(c, "color"));
        controller.saveAttr(attr(c, "size"));
        return c;
    }

    private static Map page(Map<String, String> filter, int cate, int pn) {
        // The third argument acts as a row offset and the fourth as a row count; with two plans,
        // offset 1 leaves only the second, as the later asserts show.
        return (Map) body(controller.findList(request(filter), cate(cate), pn, 10));
    }

    @Test
    public void saveAttrThenFindAttr() {
        int c = cateWithAttrs();
        List<Map> attrs = (List<Map>) body(controller.findAttr(cate(c)));
        assertEquals("color", attrs.get(0).get("attr"));
        assertEquals("size", attrs.get(1).get("attr"));
        assertEquals(2, attrs.size());
    }

    @Test
    public void savePlansThenFindFilteredPages() {
        int c = cateWithAttrs();
        // Request parameters named like the cate's attributes become the new plan's values.
        controller.save(request(Map.of("color", "red", "size", "L")), cate(c));
        controller.save(request(Map.of("color", "blue", "size", "L")), cate(c));
        assertEquals(2.0, page(Map.of("size", "L"), c, 0).get("count"));

        // findFirst picks the red plan by its attach; saving that loaded plan, which carries its
        // cateId, updates it so its size becomes XL.
        DnyCate first = new DnyService().findFirst(cate(c).set("color", "red"));
        assertEquals("L", first.get("size"));
        controller.save(request(Map.of("color", "red", "size", "XL")), first);
        Map page = page(Map.of("size", "L"), c, 0);
        // Only blue still has size L.
        assertEquals(1.0, page.get("count"));
        assertEquals(Map.of("color", "blue", "size", "L"), ((Map) ((List) page.get("list")).get(0)).get("attach"));
        page = page(Map.of(), c, 1);
        assertEquals(2.0, page.get("count"));
        // Offset 1 skips the red plan, saved first, leaving blue.
        assertEquals(Map.of("color", "blue", "size", "L"), ((Map) ((List) page.get("list")).get(0)).get("attach"));
    }

    @Test
    public void cateWithoutPlansGivesEmptyPage() {
        Map page = page(Map.of(), cateWithAttrs(), 0);
        assertEquals(List.of(), page.get("list"));
        assertEquals(0.0, page.get("count"));
    }

    @Test
    public void attributesStoredBeforeStartAreCachedOnce() {
        // Building another controller and service must not load the stored attributes again, so
        // STORED still has exactly two.
        new DnyController();
        new DnyService();
        assertEquals(2, ((List) body(controller.findAttr(cate(STORED)))).size());
        controller.save(request(Map.of("color", "red", "size", "L")), cate(STORED));
        controller.save(request(Map.of("color", "blue", "size", "L")), cate(STORED));
        Map page = page(Map.of("color", "red"), STORED, 0);
        assertEquals(1.0, page.get("count"));
        assertEquals(Map.of("color", "red", "size", "L"), ((Map) ((List) page.get("list")).get(0)).get("attach"));
    }

    @Test
    public void keyWithoutAttributeIsSkipped() {
        int c = cateWithAttrs();
        // foo is no attribute of this cate, so it is skipped and color is still saved.
        controller.save(request(Map.of("color", "red")), cate(c).set("foo", "bar"));
        assertEquals("red", new DnyService().findFirst(cate(c)).get("color"));
    }

    @Test
    public void storedNullValueIsReplaced() throws SQLException {
        DnyCate plan = cate(cateWithAttrs());
        controller.save(request(Map.of("color", "red")), plan);
        // Nulls the stored value directly in the table; the next save must still replace it with
        // blue.
        JdbcKit.update("update dny_v set v = null where cate_id = ?", plan.getCateId());
        controller.save(request(Map.of("color", "blue")), plan);
        assertEquals("blue", new DnyService().findFirst(cate(plan.getCate())).get("color"));
    }

    @Test
    public void concurrentSavesKeepTheirOwnPlans() throws Exception {
        int c = cateWithAttrs();
        Thread[] threads = new Thread[2];
        // Two threads save 100 plans each through the one shared controller, with colors unique
        // across both; 200 distinct colors afterwards means no save landed on another thread's
        // plan.
        for (int t = 0; t < threads.length; t++) {
            String size = "t" + t;
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 100; i++) {
                    controller.save(request(Map.of("color", size + "-" + i, "size", size)), cate(c));
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        // A count of 300 fetches all 200 plans in one page.
        Set<Object> colors = new HashSet<>();
        ((List<Map>) ((Map) body(controller.findList(request(Map.of()), cate(c), 0, 300))).get("list"))
                .forEach(plan -> colors.add(((Map) plan.get("attach")).get("color")));
        assertEquals(200, colors.size());
    }
}
