/*
 * Has no screen of its own: on creation it passes itself to Router.dispatch, then finishes at
 * once.
 */
package com.fennovo.jizhang.common.route;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class UriDispatchActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.dispatch(this);
        finish();
    }
}
