package com.telrano.kandianbao.activity;

import com.telrano.kandianbao.fragment.EZRealPlayActivity;

/**
 * Live view of an EZVIZ cloud camera opened from a shop's device row (adapter/ChildAdapter),
 * which also sends the shop's keeper and tel; the screen is the same as
 * fragment/EZRealPlayActivity, with the score button shown.
 */
public class EZPlayActivity extends EZRealPlayActivity {
}
