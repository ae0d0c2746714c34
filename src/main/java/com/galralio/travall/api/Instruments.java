/*
 * Helper methods for an Android app: a shared instance holding a Context, SHA-1 hex hashing,
 * saving and reading strings in app-private files, a connectivity check, and reflection over
 * public fields. The reflection methods turn objects into JSON or URL query strings and fill
 * objects from JSON. getObjectFromJson is the largest part: it walks the keys of a JSONObject,
 * matches them to public fields by name ignoring case, and converts each value by the field's
 * declared type. It recurses into nested data classes and into ArrayList fields of them.
 * hasInternetConnection needs the instance from getInstance because it reads the stored Context;
 * the other helpers take what they need as arguments.
 */
package com.galralio.travall.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galralio.travall.data.EBlog;
import com.galralio.travall.data.ECategory;
import com.galralio.travall.data.EDays;
import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.data.EIFrame;
import com.galralio.travall.data.EImageBlog;
import com.galralio.travall.data.EImages;
import com.galralio.travall.data.EMedia;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.EPromoutions;
import com.galralio.travall.data.ERelatedData;
import com.galralio.travall.data.ESecondVideo;
import com.galralio.travall.data.ETweet;
import com.galralio.travall.data.EUser;
import com.galralio.travall.data.Evideo;
import com.galralio.travall.data.LocalizationList;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResSearchByHT;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Instruments {
	/**
	 * Single shared instance, created lazily by getInstance; it keeps the Context given on the
	 * first call for as long as the class stays loaded.
	 */
	private static Instruments instance;
	  private Context context;
	  
	  private Instruments(Context context) {
	    this.context = context;
	  }
	  
	  /**
	   * Returns the shared instance, creating it on first use; the context argument of every later
	   * call is ignored, so the stored Context is whichever one the first caller passed.
	   */
	  public static Instruments getInstance(Context context) {
	    if (instance == null) {
	      instance = new Instruments(context);
	    }
	    return instance;
	  }
	  
	  /**
	   * Hashes the string's bytes in the platform default charset and returns the digest as
	   * lower-case hex, or null if SHA-1 is unavailable.
	   */
	  public String sha1Hash( String toHash ){
		    String hash = null;
		    try {
		    	// create a digest from the byte array
		    	MessageDigest digest = MessageDigest.getInstance( "SHA-1" );
		    
			    byte[] bytes = toHash.getBytes();
			    digest.update(bytes, 0, bytes.length);
			    // Signum 1 reads the digest as a positive number, so no minus sign appears when
			    // the first byte is 0x80 or above; leading zeros are dropped, so a digest whose
			    // first byte is 0x0a gives 39 hex characters rather than 40.
			    hash = new BigInteger(1, digest.digest()).toString(16);

		    } catch( NoSuchAlgorithmException e ) {
			    e.printStackTrace();
		    }
		    return hash;
	  }
	  
	  
		/**
		 * Writes text as UTF-8 into an app-private file named by key, replacing any earlier
		 * content; I/O errors are printed and otherwise ignored, so the caller gets no sign that
		 * the write failed.
		 */
		public void putText(String key,String text, Context ctx){
				try {
					FileOutputStream fos = ctx.openFileOutput(key, Context.MODE_PRIVATE);
					fos.write(text.getBytes("UTF-8"));
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				};
		};
		
		/**
		 * Reads the whole file named key back as UTF-8 and returns it, pairing with putText under
		 * the same key; if the file is missing or any read step throws, the text argument is
		 * returned as it came, so it acts as the default value.
		 */
		public String getText(String key, String text, Context ctx){
			try {
				FileInputStream fis = ctx.openFileInput(key);
				byte[] retdata = new byte[fis.available()];
				fis.read(retdata);
				fis.close();
				text = new String(retdata, "UTF-8");
			} catch (Exception e) {};
			
			return text;
		};
	
		/**
		 * Returns false on every call and reads no network state; hasInternetConnection is the
		 * method that queries the system.
		 */
		public static boolean getNetState() {
			return false;
		};
	
	/**
	 * Returns true as soon as any network whose type name is WIFI or MOBILE, compared ignoring
	 * case, reports connected; networks with any other type name are passed over. Returns false
	 * when the system gives no ConnectivityManager or no network list, or when nothing matching is
	 * connected.
	 */
	public boolean hasInternetConnection() {  
	    
		ConnectivityManager cm =
	        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	
	    if (cm != null) {
	
	        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	        
	        if (netInfo != null){
		        
		        for (NetworkInfo ni: netInfo) {
		            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
		                if (ni.isConnected()) {
		                	
		                	Log.d(this.toString(),"test: WiFi connection found");
		                	return true;		
		                };
		            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
		                if (ni.isConnected()) {
		                	Log.d(this.toString(),"test: mobile connection found");
		                	return true;		
		                }
		        }
		        
	        }
	    }
	    return false;
	}
  
    /**
     * Copies every non-null public field, inherited public fields included, into a JSONObject
     * under the field's own name. A field declared exactly as ArrayList becomes a JSONArray of its
     * elements; every other field, including one declared as List, is put as it is. An exception
     * stops the loop, and the keys added so far are returned.
     */
    public static <T> JSONObject objToJson(Object o){
    	JSONObject jo = new JSONObject();
    	try {
			  
			Class<? extends Object> cls = o.getClass();
			Field[] flds = cls.getFields();
			
			for (int i=0; i<flds.length; i++){
					if (flds[i].get(o) != null) {
						String fn = flds[i].getName();
						//если это масссив то...
						if (flds[i].getType() == ArrayList.class ) {
							//--переводим его в массив json и добавляем к поляем
							JSONArray ja = new JSONArray();

							ArrayList<T> list = (ArrayList<T>)flds[i].get(o);
							for (int j=0; j< list.size(); j++){
								   // Elements go in as they are, so objects inside the list are
								   // not broken into their fields here.
								   ja.put(list.get(j));
							}
							jo.put(fn, ja);			
						
						} else {
						//---просто заносим значение
						jo.put(fn, flds[i].get(o));
						}
					}
    		};
    	} catch (Exception e) {};
 	
    	
    	return jo;
    }

    
    /**
     * Builds "name=value&name=value" from the non-null public fields using each value's toString
     * form, URL-encoded, in getFields() order, which Java does not fix. Example: id=5, name=null,
     * q="x y" gives "id=5&q=x+y".
     */
    public static String objToGetUrl(Object o){
    	String getUrl="";
    	
    	try {
			  
			Class<? extends Object> cls = o.getClass();
			Field[] flds = cls.getFields();
			
			
			for (int i=0; i<flds.length; i++){
				  
				Object value = flds[i].get(o);
				
				String fn = flds[i].getName();

				// The marker q1w2e3_ is removed wherever it occurs in the name, so a field named
				// q1w2e3_from is sent as from=value.
				if (fn.contains("q1w2e3_")){
					fn = fn.replace("q1w2e3_","");
				};
				
				
				//Если значение поля есть, то добавляем его к запросу
				if (value != null){
					
					getUrl+=fn;
					getUrl+="=";
					
					// Encoded for a query string; a '%' stays as it is, since callers send
					// spaces already encoded as %20.
					getUrl+=URLEncoder.encode(String.valueOf(value), "UTF-8").replace("%25", "%");
					getUrl+="&";

				}
					
			}    		
    	} catch (Exception e) {e.toString();};
    	
    	// Drops the trailing &; with no non-null fields the result stays empty. If an exception
    	// ended the loop early, the pairs built before it are still returned.
    	if (getUrl.length() > 0) {
    		getUrl = getUrl.substring(0, getUrl.length()-1 );
    	}
    	return getUrl;        	
    };
    
    /**
     * Returns the data array unchanged; realObject is never read.
     */
    public static Object getObjectFromJsonArray(Object realObject, JSONArray data){
    	return data;
    }
    
    //получиим объект из json 
    public static Object getObjectFromJson(Object realObject, JSONObject data){
    
 	// Fills realObject in place: for each key in data, the public fields are scanned for one whose
 	// name equals the key ignoring case, and a field of a handled type gets the converted value,
 	// after which break ends the scan. Keys without such a field are skipped, and a matching field
 	// of an unlisted type is left unchanged. Nested objects and list elements are built by
 	// recursive calls on new instances made with each class's no-argument constructor.
 	Class<? extends Object> cls = realObject.getClass();
	Field[] flds = cls.getFields();
	
	Iterator<?> i = data.keys();
	
	while (i.hasNext()) {
	
		String vName = (String) i.next();
	
		for (int j = 0; j < flds.length; j++) {
		
			// The try wraps each field separately: a failed conversion is logged and the scan goes
			// on, so the same key can still match a later field whose name differs only in case.
			try {
			
				if (flds[j].getName().equalsIgnoreCase(vName)) {
				
					if (flds[j].getType() == String.class) {
						flds[j].set(realObject, data.getString(vName));
						break;
					}
					if (flds[j].getType() == Integer.class) {
						// getInt throws if the value cannot be read as a number, which lands in
						// the catch below and leaves the field unchanged.
						flds[j].set(realObject, (Integer) data.getInt(vName));
						break;
					}
					
					if (flds[j].getType() == Long.class) {
						flds[j].set(realObject, (Long) data.getLong(vName));
						break;
	
					}
						
					if (flds[j].getType() == Float.class) {
						// The double is narrowed to float and then boxed, because Field.set on a
						// Float field needs a Float and would reject a Double; 0.1 becomes 0.1f.
						flds[j].set(realObject, (float) data.getDouble(vName));
						break;
	
					}					
					
					if (flds[j].getType() == Double.class) {
						// The value is read through its string form and then parsed, so both 2.5
						// and "2.5" in the JSON give 2.5.
						flds[j].set(realObject, Double.valueOf(data.getString(vName)));
						break;
	
					}
					if (flds[j].getType() == Timestamp.class) {
						// Expects text of the form year-month-day hours:minutes:seconds on a
						// 24-hour clock, read in the device's default time zone; any other form
						// throws ParseException, and the field keeps its old value.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("Ru"));
						
						Date d = sdf.parse(data.getString(vName));
						Timestamp t = new Timestamp(d.getTime());
						flds[j].set(realObject, t);
						break;
	
					}
	
					if (flds[j].getType()==Boolean.class){
					
					// optBoolean gives false when the value is missing or cannot be read as a
					// boolean, so such a key sets the field to false instead of failing.
					Boolean b = data.optBoolean(vName);
					
					if (b==null) b = false;
					flds[j].set(realObject, b);
					break;
					
					};
					
					// Если поле не простого типа  
					if (flds[j].getType() == LocalizationList.class) {
						// Each nested data class is read with getJSONObject and filled by a
						// recursive call; a key holding anything other than a JSON object throws,
						// and the field is not set.
						flds[j].set(realObject, getObjectFromJson(new LocalizationList(), data.getJSONObject(vName)));
						break;
					}
	
					if (flds[j].getType() == EIFrame.class) {
						flds[j].set(realObject, getObjectFromJson(new EIFrame(), data.getJSONObject(vName)));
						break;
					}
					
					if (flds[j].getType() == ECategory.class) {
						flds[j].set(realObject, getObjectFromJson(new ECategory(), data.getJSONObject(vName)));
						break;
					}
					
					if (flds[j].getType() == EPlace.class) {
						flds[j].set(realObject, getObjectFromJson(new EPlace(), data.getJSONObject(vName)));
						break;
					}
					
					if (flds[j].getType() == EImages.class) {
						flds[j].set(realObject, getObjectFromJson(new EImages(), data.getJSONObject(vName)));
						break;
					}
					
					if (flds[j].getType() == EMedia.class) {
						flds[j].set(realObject, getObjectFromJson(new EMedia(), data.getJSONObject(vName)));
						break;
					}

					if (flds[j].getType() == Evideo.class) {
						flds[j].set(realObject, getObjectFromJson(new Evideo(), data.getJSONObject(vName)));
						break;
					}
 					
					if (flds[j].getType() == ResAuth.class) {
						flds[j].set(realObject, getObjectFromJson(new ResAuth(), data.getJSONObject(vName)));
						break;
					}
					
					if (flds[j].getType() == ResSearchByHT.class) {
						flds[j].set(realObject, getObjectFromJson(new ResSearchByHT(), data.getJSONObject(vName)));
						break;
					}
					if (flds[j].getType() == EUser.class) {
						flds[j].set(realObject, getObjectFromJson(new EUser(), data.getJSONObject(vName)));
						break;
					}
					
					if (flds[j].getType() == ERelatedData.class) {
						flds[j].set(realObject, getObjectFromJson(new ERelatedData(), data.getJSONObject(vName)));
						break;
					}
					
					// ------------------------------------------------------------------------
					//Если поле массив						
					if (flds[j].getType() == ArrayList.class) {
						
						
						// Хотелось бы сделать красивым а то как-то некрасиво для универсальной библиотеки 
						if (flds[j].getGenericType().toString().contains(String.class.getCanonicalName())) {
	
							// The element type is found by searching the text of the generic type,
							// such as java.util.ArrayList<java.lang.String>, for a class's
							// canonical name. Checks run in the order written and the first match
							// wins, so a new element type whose name contains an earlier one's
							// must be checked before it.
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<String> als = new ArrayList<String>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								// getString returns numbers in the array as text, so [1, "a"]
								// gives the strings "1" and "a".
								als.add(jaData.getString(k));
								
							};
							flds[j].set(realObject, als);
							break;
						}						

						if (flds[j].getGenericType().toString().contains(Integer.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<Integer> als = new ArrayList<Integer>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((Integer) jaData.getInt(k));
							};
							flds[j].set(realObject, als);
							break;
						}	
						//array of LocalizationList 
						if (flds[j].getGenericType().toString().contains(LocalizationList.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<LocalizationList> als = new ArrayList<LocalizationList>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								// Every array element must be a JSON object. The list is assigned
								// only after all elements convert, so one bad element leaves the
								// whole field unchanged; the same holds for each list branch
								// below.
								als.add((LocalizationList) getObjectFromJson(new LocalizationList(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}
						
						//array of ExtendedPlace 
						if (flds[j].getGenericType().toString().contains(EPlace.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<EPlace> als = new ArrayList<EPlace>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((EPlace) getObjectFromJson(new EPlace(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}
	
						//array of ExtendedCategory 
						if (flds[j].getGenericType().toString().contains(ECategory.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<ECategory> als = new ArrayList<ECategory>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((ECategory) getObjectFromJson(new ECategory(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}
						
						
	
						//array of ExtendedImages 
						if (flds[j].getGenericType().toString().contains(EImages.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<EImages> als = new ArrayList<EImages>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((EImages) getObjectFromJson(new EImages(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}
	
						//array of ExtendedVideo 
						if (flds[j].getGenericType().toString().contains(Evideo.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<Evideo> als = new ArrayList<Evideo>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((Evideo) getObjectFromJson(new Evideo(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}							
	
						
						//array of ExtendedMedia
						if (flds[j].getGenericType().toString().contains(EMedia.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<EMedia> als = new ArrayList<EMedia>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((EMedia) getObjectFromJson(new EMedia(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}							
	
						//array of ExtendedSecondVideo
						if (flds[j].getGenericType().toString().contains(ESecondVideo.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<ESecondVideo> als = new ArrayList<ESecondVideo>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((ESecondVideo) getObjectFromJson(new ESecondVideo(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}
						
						
						//array of ExtendedHomeVideo
						if (flds[j].getGenericType().toString().contains(EHomeVideo.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<EHomeVideo> als = new ArrayList<EHomeVideo>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((EHomeVideo) getObjectFromJson(new EHomeVideo(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}				
						
						//array of EDays
						if (flds[j].getGenericType().toString().contains(EDays.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<EDays> als = new ArrayList<EDays>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((EDays) getObjectFromJson(new EDays(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}	
						
						//array of EPromoutions
						if (flds[j].getGenericType().toString().contains(EPromoutions.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<EPromoutions> als = new ArrayList<EPromoutions>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((EPromoutions) getObjectFromJson(new EPromoutions(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}	
						
						
						//array of ETweet
						if (flds[j].getGenericType().toString().contains(ETweet.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<ETweet> als = new ArrayList<ETweet>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((ETweet) getObjectFromJson(new ETweet(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}					
	
						//array of EUser
						if (flds[j].getGenericType().toString().contains(EUser.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<EUser> als = new ArrayList<EUser>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((EUser) getObjectFromJson(new EUser(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}		
						
						
						//array of EBlog
						if (flds[j].getGenericType().toString().contains(EBlog.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<EBlog> als = new ArrayList<EBlog>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((EBlog) getObjectFromJson(new EBlog(), jaData.getJSONObject(k)));
							};
							flds[j].set(realObject, als);
							break;
						}
	
						//array of EImageBlog
						if (flds[j].getGenericType().toString().contains(EImageBlog.class.getCanonicalName())) {
	
							JSONArray jaData = data.getJSONArray(vName);
							ArrayList<EImageBlog> als = new ArrayList<EImageBlog>();
							
							for (int k = 0; k < jaData.length(); k++) {
	
								als.add((EImageBlog) getObjectFromJson(new EImageBlog(), jaData.getJSONObject(k)));
							};
							// An ArrayList field whose element type matches none of these checks
							// is left unchanged.
							flds[j].set(realObject, als);
							break;
						}
					}
				}
			} catch (Exception e) {
				// Errors are logged under the tag objectMaper and do not stop the remaining fields
				// or keys.
				Log.e("objectMaper", e.getLocalizedMessage());
			}
		}
	}
	// The same instance that was passed in is returned, so callers may ignore the result or cast
	// it back to their own type.
	return realObject;
    };

}
