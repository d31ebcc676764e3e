package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

/** Stand-in for one of the Pangle ad SDK's host activities (the SDK can't be had here); nothing starts it. */
public class Stub_SingleTask_Activity_T extends Activity {
}
