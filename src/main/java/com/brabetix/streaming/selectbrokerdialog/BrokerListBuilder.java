/*
 * Builds the flat row list for the broker picker: an optional "Remembered Account" header with one
 * row per saved login, then a "Select Broker" header with one row per broker. The type field (0
 * header, 1 remembered account, 2 broker) is what the adapter uses to choose a layout. A saved
 * login matching the last login is marked selected. A broker row is marked only when no last login
 * was found, by matching its id.
 */
package com.brabetix.streaming.selectbrokerdialog;

import android.content.Context;

import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.prelogin.LoginBroker;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.SubscriptionKey;

import java.util.ArrayList;
import java.util.List;

public final class BrokerListBuilder {
    private Context context;
    private List<SubscriptionKey> rememberedAccounts;

    public BrokerListBuilder(List<SubscriptionKey> rememberedAccounts, Context context) {
        this.rememberedAccounts = rememberedAccounts;
        this.context = context;
    }

    public ArrayList<BrokerListItem> buildItems(ArrayList<LoginBroker> brokers, String selectedBrokerUsername,  String selectedBrokerId) {

        // Last login for the given username and broker id, or null; whether it is found decides
        // which section can carry the check mark.
        SubscriptionKey lastLogin = AppStorage.getSavedLogin(this.context.getApplicationContext(), selectedBrokerUsername, selectedBrokerId);

        StreamingApplication streamingApplication = (StreamingApplication) context.getApplicationContext();
        ArrayList<BrokerListItem> items = new ArrayList<>();
        // The remembered section, header included, is left out entirely when the list is null or
        // empty.
        if (rememberedAccounts != null && rememberedAccounts.size() > 0) {
            items.add(new BrokerListItem(0, "Remembered Account", null, ""));

            for (SubscriptionKey acc: rememberedAccounts) {
                // Logo path is files/brokerlogo/logos/logo-<group>.png under the app's files
                // directory, keyed by the account's broker group.
                String logoPath = this.context.getFilesDir().getPath() + "/brokerlogo/logos/logo-" + acc.group + ".png";
                String name = streamingApplication.getBrokerName(acc.group);
                BrokerListItem item = new BrokerListItem(1, name, logoPath, acc.name);

                // Both broker group and account name must match, since one broker can have several
                // saved accounts.
                if (lastLogin != null &&
                        acc.group.equals(lastLogin.group) &&
                        acc.name.equals(lastLogin.name)) {
                    item.selected = true;
                }

                items.add(item);
            }
        }

        items.add(new BrokerListItem(0, "Select Broker", null, ""));
        for (LoginBroker broker : brokers) {
            String logoPath = context.getFilesDir().getPath() + "/brokerlogo/logos/logo-" + broker.getBrokerId() + ".png";

            BrokerListItem item = new BrokerListItem(2, broker.getBrokerName(), logoPath, "");

            // Broker rows are checked only when no saved login was found, so a broker is never
            // checked alongside a remembered account.
            if (lastLogin == null && broker.getBrokerId().equals(selectedBrokerId)) {
                item.selected = true;
            }

            items.add(item);
        }

        return items;
    }
}
