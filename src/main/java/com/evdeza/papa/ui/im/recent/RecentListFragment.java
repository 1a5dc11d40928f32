/*
 * Hosts the messages tab layout and puts a RecentContactsFragment into its container as a child
 * fragment.
 */
package com.evdeza.papa.ui.im.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.feiyou666.tangdou.R;

/**
 * The main screen's messages tab: a title over the recent conversations.
 */
public class RecentListFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // After recreation the child fragment manager restores the fragment it already holds, so
        // adding again only happens on a first creation; otherwise two lists would stack in the
        // container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.recent_contacts_fragment, new RecentContactsFragment()).commit();
        }
    }
}
