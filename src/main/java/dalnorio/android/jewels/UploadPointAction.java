/*
 * Builds the score-upload request: the user ID, login token and encrypted point go into a map with
 * a fixed device ID. The map is turned into JSON, wrapped as a UserPoint parameter under
 * productInterface, and stored in requestData for the HTTP task to send.
 */
package dalnorio.android.jewels;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadPointAction extends AbsAction{
	
	String userID;
	String loginToken;
	String point;
	
	public UploadPointAction(String userID,String loginToken,String point) {
		super();
		this.userID=userID;
		this.loginToken=loginToken;
		this.point=point;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("UserID", userID);
		map.put("Point", point);
		map.put("LoginToken", loginToken);
        String pointJson=constructJson(map);
        AbsAction.Parameter parameter=new AbsAction.Parameter("productInterface", "UserPoint", pointJson);
        List<AbsAction.Parameter> parameters=new ArrayList<AbsAction.Parameter>();
        parameters.add(parameter);
        requestData=constructMod(parameters);
		
	}

}
