package com.solrolin.customer.main;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.interest.syslibs.base.BaseActivity;
import com.solrolin.customer.R;

/**
 * The app's home screen after login.
 */
@Route(path = "/main/main_activity")
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
