/*
 * Exercises the API class against the backend that AppTestBase starts before each test. Each
 * request gets a fresh Got recorder. await runs the main looper until one callback has fired, and
 * the assertions check which callback it was and what it carried. The cases cover a filled
 * response object, a list of entities, a raw body, server error text and the code for having no
 * network.
 */
package com.galralio.travall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.EUser;
import com.galralio.travall.request.ReqAuth;
import com.galralio.travall.request.ReqCheckFolMe;
import com.galralio.travall.request.ReqRegistration;
import com.galralio.travall.response.ResAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class ApiTest extends AppTestBase {

	/** Records the one callback a request gets: "ok", "int" or "text", and its value. */
	static class Got implements ICallback {
		/**
		 * Null until the first callback arrives; await keys on it, so a callback that never fires
		 * ends in waitFor's AssertionError after 15 seconds.
		 */
		String kind;
		Object value;
		public void success(Object r) { kind = "ok"; value = r; }
		public void fail(Integer e) { kind = "int"; value = e; }
		public void fail(String e) { kind = "text"; value = e; }
	}

	Context ctx = RuntimeEnvironment.getApplication();

	Got await(Got g) {
		waitFor(() -> g.kind != null);
		return g;
	}

	@Test
	public void repliesComeAsFilledObjectListOrRawBody() {
		ReqAuth auth = new ReqAuth();
		auth.login = "anna@mail.example";
		auth.password = "anna123";
		ResAuth res = new ResAuth();
		Got g = new Got();
		new API(ctx, g).makePostRequest1("http://admin.service.example/api/login", auth, res);
		// Still null right after the call: the request returns before any callback, and its reply
		// is handled asynchronously.
		assertEquals(null, g.kind);
		// assertSame shows the success value is the very ResAuth passed in, filled in place rather
		// than replaced.
		assertSame(res, await(g).value);
		assertEquals(Integer.valueOf(1), res.id);
		assertEquals("token-anna", res.token);

		g = new Got();
		// With the two entity prototypes given, the reply comes back as an ArrayList; here its
		// first element is an EUser.
		new API(ctx, g).makeGetRequest2("http://portal.example/api/get-followees/user_id/1", null, new EPlace(), new EUser());
		ArrayList<?> list = (ArrayList<?>) await(g).value;
		assertEquals(2, list.size());
		assertEquals(Integer.valueOf(2), ((EUser) list.get(0)).id);

		ReqCheckFolMe fol = new ReqCheckFolMe();
		fol.source_id = 1;
		fol.target_id = 3;
		g = new Got();
		new API(ctx, g).makePostRequest4("http://admin.service.example/api/is-following", fol);
		// This variant takes no response object, and the body arrives as its raw text.
		assertEquals("1", await(g).value);
	}

	@Test
	public void serverErrorGoesToFailText() {
		ReqRegistration reg = new ReqRegistration();
		reg.email = "anna@mail.example";
		reg.pwd = "x";
		Got g = new Got();
		new API(ctx, g).makePostRequest(reg, new ResAuth());
		await(g);
		assertEquals("text", g.kind);
		assertEquals("User already exist", g.value);
	}

	@Test
	public void noConnectionIsFailMinusOne() {
		network(false);
		Got g = new Got();
		new API(ctx, g).makeGetRequest4("http://portal.example/api/get-users", null);
		await(g);
		assertEquals("int", g.kind);
		// Both networks were marked disconnected above, so the request ends in fail(Integer) with
		// -1 instead of reaching the backend.
		assertEquals(-1, g.value);
	}
}
