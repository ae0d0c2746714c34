/*
 * Checks that mSaveData keeps user and category data across contexts. A user is saved through an
 * Activity's context and read back through the application context, so both must reach the same
 * store. Categories are then saved and reloaded through that one instance, and saving a null user
 * must make the next load return null.
 */
package com.galralio.travall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.data.ECategory;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResGetCategory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class SaveDataTest extends AppTestBase {

	@Test
	public void userAndCategoriesRoundTripWhateverTheContext() throws Exception {
		ResAuth u = new ResAuth();
		int n = 1;
		// Every public ResAuth field is filled by reflection: Integer fields get 1, 2, 3… in the
		// order getFields returns them, and every other field gets its name plus "-v". A new
		// public field is then covered without editing the test.
		for (Field f : ResAuth.class.getFields())
			f.set(u, f.getType() == Integer.class ? (Object) (n++) : f.getName() + "-v");
		new mSaveData(Robolectric.buildActivity(Activity.class).get()).saveUSER_INFO(u);

		mSaveData app = new mSaveData(RuntimeEnvironment.getApplication());
		ResAuth back = app.load_USER_INFO();
		for (Field f : ResAuth.class.getFields())
			assertEquals(f.getName(), f.get(u), f.get(back));

		ECategory c = new ECategory();
		c.cat_id = 5;
		c.isRoot = true;
		c.categories = new ArrayList<>(Arrays.asList(6, 7));
		ResGetCategory cats = new ResGetCategory();
		// The second, default ECategory shows that an entry with no fields set still survives the
		// round trip and keeps the list at two.
		cats.response = new ArrayList<>(Arrays.asList(c, new ECategory()));
		app.save_category(cats);
		ResGetCategory cb = app.load_category();
		assertEquals(2, cb.response.size());
		assertEquals(Integer.valueOf(5), cb.response.get(0).cat_id);
		assertEquals(true, cb.response.get(0).isRoot);
		assertEquals(Arrays.asList(6, 7), cb.response.get(0).categories);

		app.saveUSER_INFO(null);
		assertNull(app.load_USER_INFO());
	}
}
