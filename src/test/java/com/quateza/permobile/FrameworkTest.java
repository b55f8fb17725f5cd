/*
 * Checks two pieces the screens rely on: view fields injected by resource ID with click handlers
 * bound to them, and the QuatezaDB table mapping with where-clause queries. The database test
 * saves two related departments, queries them by father ID, and then deletes every row.
 */
package com.quateza.permobile;

import static com.quateza.TestSupport.click;
import static com.quateza.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quateza.TestSupport;
import com.quateza.healthyAnqiu.R;
import com.quateza.login.ForgotActivity;
import com.quateza.models.Dept;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the screens rest on: view injection with click binding, and the table mapping. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends TestSupport {

	@Test
	public void injectsFieldsAndBindsClicksByMethodName() throws Exception {
		ForgotActivity forgot = open(ForgotActivity.class);
		// Reflection reads the private field to prove it holds the very view with the same
		// resource ID.
		java.lang.reflect.Field username = ForgotActivity.class.getDeclaredField("username");
		username.setAccessible(true);
		assertSame(forgot.findViewById(R.id.username), username.get(forgot));
		// Clicking the bound button reaches the handler, which refuses the empty ID card with a
		// toast.
		click(forgot, R.id.ok);
		assertEquals("请输入身份证号！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savesFindsAndDeletesByWhere() {
		QuatezaDB db = QuatezaDB.create(RuntimeEnvironment.getApplication(), "quateza.db");
		// A top-level department stores the text "null" as its father ID, and the query below
		// matches it as a quoted string.
		db.save(dept("D01", "null", "内科"));
		db.save(dept("D0101", "D01", "心血管内科"));
		List<Dept> top = db.findAllByWhere(Dept.class, "fatherid='null'");
		assertEquals(1, top.size());
		assertEquals("内科", top.get(0).getDeptName());
		assertEquals("D0101", db.findAllByWhere(Dept.class, "fatherid='D01'").get(0).getDeptId());
		// "id<>0" selects every saved row, and "1=1" then lists all rows to prove the table is
		// empty.
		db.deleteByWhere(Dept.class, "id<>0");
		assertTrue(db.findAllByWhere(Dept.class, "1=1").isEmpty());
	}

	/**
	 * Builds a department under hospital H01 with the given ID, father ID and name.
	 */
	private static Dept dept(String id, String father, String name) {
		Dept d = new Dept();
		d.setDeptId(id);
		d.setFatherId(father);
		d.setDeptName(name);
		d.setHospitalId("H01");
		return d;
	}
}
