/*
 * Checks that Instruments.getObjectFromJson fills the object it is given from a JSON reply and
 * returns it, cast back by the caller. The tests cover nested objects and lists, strings read as
 * numbers or booleans, timestamps and floats. A further test checks that objToGetUrl turns an
 * object's fields into an encoded query string.
 */
package com.galralio.travall.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.EVouchers;
import com.galralio.travall.data.Evideo;
import com.galralio.travall.data.LocalizationList;
import com.galralio.travall.response.ResFlexSearch;
import com.galralio.travall.response.ResGetLocalizationList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;

/** Every backend reply is mapped to the data classes by Instruments. */
@RunWith(RobolectricTestRunner.class)
public class InstrumentsTest {

	@Test
	public void mapsNestedObjectsListsAndBooleans() throws Exception {
		// lon is given as the string "33.25" yet must come out as the double 33.25.
		JSONObject json = new JSONObject("{\"users\":[{\"id\":7,\"f_name\":\"Ann\"}],"
				+ "\"places\":[{\"id\":3,\"title\":\"Harbour\",\"lat\":44.5,\"lon\":\"33.25\","
				+ "\"images\":[{\"id\":1,\"path\":\"/images/places/a.png\",\"main\":true}]}]}");
		ResFlexSearch res = (ResFlexSearch) Instruments.getObjectFromJson(new ResFlexSearch(), json);

		assertEquals(Integer.valueOf(7), res.users.get(0).id);
		assertEquals("Ann", res.users.get(0).f_name);
		EPlace place = res.places.get(0);
		assertEquals("Harbour", place.title);
		assertEquals(44.5, place.lat, 0);
		assertEquals(33.25, place.lon, 0);
		assertEquals("/images/places/a.png", place.images.get(0).path);
		assertTrue(place.images.get(0).main);
		// A key missing from the JSON leaves the list field null, not empty.
		assertEquals(null, res.video_of_users);
	}

	@Test
	public void booleanIsFalseUnlessTrueAndIntegerListsAreRead() throws Exception {
		JSONObject json = new JSONObject("{\"response\":[{\"id\":2,\"active\":\"true\",\"is_deleted\":1,"
				+ "\"isRoot\":\"no\",\"categories\":[4,5]}]}");
		LocalizationList city = ((ResGetLocalizationList) Instruments.getObjectFromJson(
				new ResGetLocalizationList(), json)).response.get(0);

		assertTrue(city.active);
		assertFalse(city.is_deleted);
		assertFalse(city.isRoot);
		assertEquals(2, city.categories.size());
		assertEquals(Integer.valueOf(5), city.categories.get(1));
	}

	@Test
	public void datesAndFractionsAreRead() throws Exception {
		EPlace place = (EPlace) Instruments.getObjectFromJson(new EPlace(),
				new JSONObject("{\"created_date\":\"2024-05-02 10:00:00\"}"));
		EVouchers deal = (EVouchers) Instruments.getObjectFromJson(new EVouchers(),
				new JSONObject("{\"start\":\"2024-05-02 10:00:00\",\"end\":\"2024-05-03 10:00:00\"}"));
		// The JSON number 3.5 is read into a float field.
		Evideo video = (Evideo) Instruments.getObjectFromJson(new Evideo(), new JSONObject("{\"rating_avg\":3.5}"));

		assertEquals(Timestamp.valueOf("2024-05-02 10:00:00"), place.created_date);
		assertEquals(Timestamp.valueOf("2024-05-02 10:00:00"), deal.start);
		assertEquals(Timestamp.valueOf("2024-05-03 10:00:00"), deal.end);
		assertEquals(3.5f, video.rating_avg, 0);
	}

	/**
	 * Fields whose names start with "q1w2e3_" go into the query without that prefix.
	 */
	public static class Query {
		public String q1w2e3_type = "media";
		public String q = "Fish & Chips=1";
	}

	@Test
	public void queryNamesLoseThePrefixAndValuesAreEncoded() {
		// Compared as sets because field order in the query is not fixed. Encoding turns space
		// into "+", "&" into "%26" and "=" into "%3D".
		assertEquals(new HashSet<>(Arrays.asList("type=media", "q=Fish+%26+Chips%3D1")),
				new HashSet<>(Arrays.asList(Instruments.objToGetUrl(new Query()).split("&"))));
	}
}
