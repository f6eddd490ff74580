/*
 * Plain holder for one lottery hall row: a logo drawable plus name, intro and remaining-time text.
 * Each field has a getter and setter, with no checks.
 */
package com.garvario.caipiao.pubclass;

import android.graphics.drawable.Drawable;

/**
 * 彩票大厅列表Item
 */
public class LotteryHallInfo {
    Drawable game_logo;
    String game_name;
    String game_intro;
    /**
     * The remaining time is kept as ready-to-show text rather than a number, so nothing here
     * computes or formats it.
     */
    String game_remain_time;

    public Drawable getGame_logo() {
        return game_logo;
    }

    public void setGame_logo(Drawable game_logo) {
        this.game_logo = game_logo;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_intro() {
        return game_intro;
    }

    public void setGame_intro(String game_intro) {
        this.game_intro = game_intro;
    }

    public String getGame_remain_time() {
        return game_remain_time;
    }

    public void setGame_remain_time(String game_remain_time) {
        this.game_remain_time = game_remain_time;
    }
}
