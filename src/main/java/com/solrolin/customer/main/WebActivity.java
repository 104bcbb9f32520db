/*
 * Holds one WebView. onCreate wires the back icon and loads the address from the intent once; the
 * back icon ends the screen rather than stepping back through the page's history.
 */
package com.solrolin.customer.main;

import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.interest.syslibs.base.BaseActivity;
import com.solrolin.customer.R;

/**
 * A web page (a notice's H5 link): shows the page at the "url" extra.
 */
@Route(path = "/main/web_activity")
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }
}
