/*
 * Hosts GameHomeFragment in its container; because the transaction is on the back stack,
 * onBackPressed finishes the activity instead of popping the fragment and leaving an empty
 * container.
 */
package dalnorio.android.jewels;

import android.os.Bundle;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;

public class JewelsHome extends ManagerActivity{

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.game_container);
		GameHomeFragment gameHomeFragment=new GameHomeFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, gameHomeFragment).addToBackStack(null).commit();	
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	

}
