/* Stand-in for the data-query SDK's callback: handed the JSON object a query returned (null on failure). */
package com.thinkland.a;

import org.json.JSONObject;

public interface b_2 {
	void a(JSONObject data);
}
