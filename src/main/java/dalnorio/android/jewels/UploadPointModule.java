/*
 * Parses the score-upload reply: the result is read as a JSON array, and each entry whose Act is
 * UserPoint sets isUpLoadPointSuccess from its Content.Result.Status.
 */
package dalnorio.android.jewels;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadPointModule extends AbsModule {

	public boolean isUpLoadPointSuccess=false;
	
	@Override
	public void parseData() throws Exception {

		backJson=(JSONArray) result;
		try{
			// If several entries match, the last one decides; if none match, the flag keeps its
			// earlier value, false on a new module.
			for(int i=0;i<backJson.length();i++){
				jsonObj=(JSONObject) backJson.get(i);
				String Act=jsonObj.getString("Act");
				if(Act.equals("UserPoint")){
					JSONObject content=jsonObj.getJSONObject("Content");
					isUpLoadPointSuccess=parserUpLoadPoint(content);
				
				}
				
			}
			}catch(Exception e){
				throw e;
			}
		
	}

	private boolean parserUpLoadPoint(JSONObject person) throws Exception{
		boolean isUpLoadPointSuccess=false;
		// A null content yields false, and parse errors are rethrown to the caller.
		if(person!=null){
			try{
				JSONObject result=(JSONObject) person.get("Result");
				String status= result.getString("Status");
				if(status.equals("Success")){
					isUpLoadPointSuccess=true;
				}
			}catch(Exception e){
				throw e;
			}
		}
		return isUpLoadPointSuccess;
	}
	
	
	
}
