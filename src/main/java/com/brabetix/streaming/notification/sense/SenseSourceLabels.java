/*
 * Produces display labels naming the source of a sense notification, and looks up broker names by
 * id in the application's broker list. Broker-specific sense types get the default label with the
 * matching broker's name filled in.
 */
package com.brabetix.streaming.notification.sense;

import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.prelogin.LoginBroker;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;

import java.util.List;

public final class SenseSourceLabels {

    /**
     * Keeps the default label for non-sense messages, unknown sense types, and broker types whose
     * id matches no broker.
     */
    public static String sourceLabel(NotiMessage advice, String brokerId) {
        String label = AppContextHolder.getString(R.string.sense_source_default);

        if(advice.type == NotiMessage.NotiType.sense){
            if(advice.senseType == NotiMessage.SenseType.set_news) {
                label = AppContextHolder.getString(R.string.sense_source_set_news);
            }
            else if(advice.senseType == NotiMessage.SenseType.money_channel) {
                label = AppContextHolder.getString(R.string.sense_source_money_channel);
            }
            else if(advice.senseType == NotiMessage.SenseType.technical_alert) {
                label = AppContextHolder.getString(R.string.sense_source_settrade);
            }
            else if(advice.senseType == NotiMessage.SenseType.company_snapshot) {
                label = AppContextHolder.getString(R.string.sense_source_mai);
            }
            else if(advice.senseType == NotiMessage.SenseType.iaa_consensus) {
                label = AppContextHolder.getString(R.string.sense_source_iaa);
            }
            else if(advice.senseType == NotiMessage.SenseType.today_recommended_stock
                    || advice.senseType == NotiMessage.SenseType.broker_research) {
                // The application context is cast to StreamingApplication to reach its broker
                // list; the first broker with an equal id wins.
                StreamingApplication streamingApplication = (StreamingApplication) AppContextHolder.getInstance().context.getApplicationContext();
                List<LoginBroker> brokers = streamingApplication.getBrokerList();
                for (LoginBroker broker : brokers){
                    // Because equals is called on the stored id, a null brokerId never matches.
                    if(broker.getBrokerId().equals(brokerId)) {
                        // the default label's "-" placeholder takes the broker's name
                        label = AppContextHolder.getString(R.string.sense_source_default);
                        label = label.replace("-", broker.getBrokerName());
                        break;
                    }
                }
            }
        }

        return label;

    }

    /**
     * Returns "-" when no broker has the given id; otherwise returns the first match's name.
     */
    public static String brokerName(String brokerId)
    {
        String label = "-";

        StreamingApplication streamingApplication = (StreamingApplication) AppContextHolder.getInstance().context.getApplicationContext();
        List<LoginBroker> brokers = streamingApplication.getBrokerList();
        for (LoginBroker broker : brokers){
            if(broker.getBrokerId().equals(brokerId)) {
                label = broker.getBrokerName();
                break;
            }
        }

        return label;
    }
}
