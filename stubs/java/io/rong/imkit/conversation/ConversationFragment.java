/*
 * Stand-in for the IM kit's conversation screen (io.rong.imkit.conversation): shows the
 * conversation of the type and target id in its arguments.
 */
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.rong.imkit.utils.RouteUtils;

public class ConversationFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        title.setText(requireArguments().getString(RouteUtils.TARGET_ID));
        return title;
    }

    public String getTargetId() {
        return requireArguments().getString(RouteUtils.TARGET_ID);
    }
}
