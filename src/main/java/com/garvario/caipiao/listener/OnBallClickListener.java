/*
 * Callbacks taking a zone and ball number strings for AddBall and RemoveBall, plus
 * ShowBallPopoWidow with an anchor View and DismissBallPopowindow.
 */
package com.garvario.caipiao.listener;

import android.view.View;

public interface OnBallClickListener
{

    public void AddBall(String zone,String ballNum);
    
    public void RemoveBall(String zone,String ballNum);
    
    public void ShowBallPopoWidow(View v,String ballNumber);
    
    public void DismissBallPopowindow();
}
