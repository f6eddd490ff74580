/*
 * Groups an image, three text views and a linear layout holding one list row's child views.
 */
package com.garvario.guangguang.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    
    ImageView image;
    TextView name;
    TextView address;
    TextView phone;
    LinearLayout ll_home_detail_item;

}
