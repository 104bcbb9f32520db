package com.solrolin.customer.testing;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A plain screen to open the library's dialogs on, for those that no screen of the app opens.
 */
public class HostActivity extends AppCompatActivity {
}
