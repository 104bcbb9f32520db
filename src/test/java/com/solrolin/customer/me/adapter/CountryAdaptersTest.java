/*
 * Tests small list adapters by attaching each one to a plain RecyclerView in a bare
 * AppCompatActivity and idling the main looper so rows get bound. The country adapter shows name
 * and dialing code, hides the divider only on the first row and reports which row was clicked. The
 * looking-for adapter binds plain strings. The model adapter must hold up when it is reloaded from
 * another thread while its list scrolls.
 */
package com.solrolin.customer.me.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.bean.CountryBean;
import com.solrolin.customer.R;
import com.solrolin.customer.message.data.CustomerUserBean;
import com.solrolin.customer.testing.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CountryAdaptersTest extends AppTest {

    private static CountryBean country(String name, String flag, String phone) {
        CountryBean bean = new CountryBean();
        bean.setName(name);
        bean.setFlag(flag);
        bean.setPhone(phone);
        return bean;
    }

    @Test
    public void countriesShowTheirDialingCodeAndReportTheChosenOne() {
        AppCompatActivity host = open(AppCompatActivity.class);
        CountryAdapter adapter = new CountryAdapter(host);
        // The dialing code is stored without a plus, and the row adds one when it shows it.
        adapter.addAll(List.of(country("Kenya", "KE", "254"), country("Philippines", "PH", "63")));
        List<Integer> chosen = new ArrayList<>();
        // Records only click positions; the select callback is left empty.
        adapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
            @Override
            public void onItemViewClick(View view, int position) {
                chosen.add(position);
            }

            @Override
            public void onItemViewSelect(View view, int position) {
            }
        });
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // The list is only laid out once it is attached as content and the looper has run.
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        View second = list.getChildAt(1);
        assertEquals("Philippines", ((TextView) second.findViewById(R.id.tv_country)).getText().toString());
        assertEquals("+63", ((TextView) second.findViewById(R.id.tv_countrynum)).getText().toString());
        // The divider view is GONE on the first row and VISIBLE on the rows after it.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.view).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.view).getVisibility());
        second.performClick();
        // A tap on the second row reports position 1, exactly once.
        assertEquals(List.of(1), chosen);

        MyLookingForAdapter lookingFor = new MyLookingForAdapter(host);
        lookingFor.addAll(List.of("Friendship", "Dating"));
        // The same list is reused, so its rows are rebound by the new adapter.
        list.setAdapter(lookingFor);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dating", ((TextView) list.getChildAt(1).findViewById(R.id.tv_looking_for)).getText().toString());
    }

    @Test
    public void myModelsReloadedFromAnotherThreadWhileTheListScrolls() throws InterruptedException {
        AppCompatActivity host = open(AppCompatActivity.class);
        List<CustomerUserBean> models = new ArrayList<>();
        // Thirty rows give the list more than one screen, so there is room to scroll.
        for (int i = 0; i < 30; i++) {
            JSONObject json = new JSONObject();
            json.put("uid", "P" + i);
            json.put("nick_name", "Model " + i);
            CustomerUserBean model = new CustomerUserBean();
            model.parse(json);
            models.add(model);
        }
        MyModelAdapter adapter = new MyModelAdapter(host);
        adapter.refreshModelList(models);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // The reload cuts the list to one model off the main thread; join makes sure it ends
        // before the scroll.
        Thread reload = new Thread(() -> adapter.refreshModelList(models.subList(0, 1)));
        reload.start();
        reload.join();
        // Scrolling a full screen after the reload must leave just the one row, bound to the first
        // model.
        list.scrollBy(0, list.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Model 0", ((TextView) list.getChildAt(0).findViewById(R.id.iv_customer_nickname)).getText().toString());
    }
}
