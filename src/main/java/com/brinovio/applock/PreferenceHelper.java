/*
 * Reads and writes string values in the private "pref" preferences file; a missing key reads as an
 * empty string, and each save commits at once through one shared editor.
 */
package com.brinovio.applock;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

 private SharedPreferences sharedPreferences;
 private SharedPreferences.Editor editor;

 public PreferenceHelper( Context context) {
  sharedPreferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
  editor = sharedPreferences.edit();
  
 }
    
 public String GetPreferences(String key)
 {
	 return sharedPreferences.getString(key, "");
	  
 }
  
  public void SavePreferences(String key,String Value)
  {
	  editor.putString(key, Value);
	  editor.commit();
  }
  
  
}
