/*
 * My posted provisions: the demand version with board and title set in the constructor.
 */
package com.jalvibex.android.activity;

/**
 * 我发布的供应：与我发布的需求相同，换为供应板块
 */
public class ProivisionsMyPostActivity extends DemandsMyPostActivity {
    public ProivisionsMyPostActivity() {
        board = "proivisions";
        boardTitle = "我的供应";
    }
}
