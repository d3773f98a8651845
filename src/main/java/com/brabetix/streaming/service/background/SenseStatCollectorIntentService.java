/*
 * Runs Sense statistics and scoring work on a JobIntentService background thread, choosing a
 * branch by the intent's action string. Each branch builds a WebRequest through
 * StreamingRequestFactory and sends it asynchronously through the shared ApiClient session. Failed
 * sends are logged, and successful responses have their bodies read. State is shared through the
 * UserSession and SenseStats singletons: Sense config and market entries are read from the
 * session, while SenseStats supplies view and click counts and pending portfolios and is cleared
 * after some successful sends. Callers use the static helpers, which build action-only intents (or
 * attach a portfolio snapshot) and enqueue them under one fixed job id.
 */
package com.brabetix.streaming.service.background;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.HttpResponse;
import com.brabetix.r2d2.message.PortfolioMessage;
import com.brabetix.r2d2.message.StreamingResponse;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.portfolio.PortfolioData;
import com.brabetix.streaming.session.SenseStats;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SenseStatCollectorIntentService extends JobIntentService {

    static final String logTag = "SenseStatCollectorIntentService";

    /**
     * Action strings matched with equals in onHandleWork; each static helper below sets exactly
     * one of them.
     */
    static final String ACTION_SEND_STAT = "com.brabetix.streaming.service.background.action.SEND_STAT";
    static final String ACTION_UPDATE_SCORE = "com.brabetix.streaming.service.background.action.UPDATE_SCORE";
    static final String ACTION_UPDATE_SCORE_ON_LOGIN = "com.brabetix.streaming.service.background.action.UPDATE_SCORE_LOGIN";
    static final String ACTION_ENABLE_SENSE = "com.brabetix.streaming.service.background.action.ENABLE_SENSE";
    static final String ACTION_UPDATE_ALL_PORTFOLIO = "com.brabetix.streaming.service.background.action.UPDATE_ALL_PORT";
    static final String ACTION_UPDATE_PORTFOLIO_EQ = "com.brabetix.streaming.service.background.action.UPDATE_PORT_EQ";
    static final String ACTION_UPDATE_PORTFOLIO = "com.brabetix.streaming.service.background.action.UPDATE_PORT";

    /**
     * One extra key carries two payload shapes: a single PortfolioData for ACTION_UPDATE_PORTFOLIO
     * and an ArrayList of PortfolioData for ACTION_UPDATE_PORTFOLIO_EQ, and each branch casts to
     * the shape it expects.
     */
    static final String EXTRA_PORTFOLIO_EQ = "portEQ";

    /**
     * Every enqueue uses job id 1000; JobIntentService expects the same id for the same service
     * class on each call.
     */
    private static void enqueue(Context context, Intent intent) {
        enqueueWork(context, SenseStatCollectorIntentService.class, 1000, intent);
    }

    /**
     * Taken from the ApiClient.instance singleton when the service object is created, so every
     * branch sends through that client's session.
     */
    ClientApi apiClient = ApiClient.instance;

    @Override
    public void onHandleWork(Intent intent) {
        // A null or unrecognised action makes every equals check below false, so such an intent
        // does nothing.
        String action = intent.getAction();
        if (ACTION_SEND_STAT.equals(action)) {
            UserSession userSession = UserSession.getInstance();
            if (userSession != null) {
                try {
                    // Sends the current view and click count maps from SenseStats as they are at
                    // this moment.
                    WebRequest req = StreamingRequestFactory.senseTrackRequest(SenseStats.getInstance().viewCounts, SenseStats.getInstance().clickCounts);
                    apiClient.getSession().sendAsync(req, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.w(logTag, "Request fail at Sense Response " + e);

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // On a non-success status the stats are not reset, so the counts are
                            // kept and go out again with the next send.
                            if (!response.isSuccessful()) {
                                return;
                            }
                            //reset collected stats after sending
                            SenseStats.getInstance().reset();

                            // OkHttp's bytes() reads the whole body and closes it, which releases
                            // the connection.
                            byte[] responseBytes = response.body().bytes();

                        }
                    });


                } catch (Exception e) {
                    // Any exception from building or sending the request, including a null
                    // dereference, is caught and logged so the job still ends normally.
                    Log.e("SenseIntentError", e.getMessage() + "");
                }

            }
        } else if (ACTION_UPDATE_SCORE_ON_LOGIN.equals(action)) {
            UserSession userSession = UserSession.getInstance();
            if (userSession != null) {
                try {
                    // Score requests are sent only when the Sense config from the login message is
                    // enabled; a null afterLoginMessage throws here and is logged by the catch
                    // below.
                    if (userSession.afterLoginMessage.getFvSenseConfig().isEnable()) {
                        WebRequest req = StreamingRequestFactory.senseAccountScoreRequest();
                        apiClient.getSession().sendAsync(req, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.w(logTag, "Request fail at Sense Response " + e);

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (!response.isSuccessful()) {
                                    return;
                                }
                                byte[] responseBytes = response.body().bytes();

                            }
                        });
                    }

                } catch (Exception e) {
                    Log.e(logTag, e.getMessage() + "");
                }

            }
        } else if (ACTION_UPDATE_SCORE.equals(action)) {
            UserSession userSession = UserSession.getInstance();
            if (userSession != null) {
                try {
                    if (userSession.afterLoginMessage.getFvSenseConfig().isEnable()) {
                        // Matches the login branch except for the request it builds: an empty
                        // score request rather than an account score request.
                        WebRequest req = StreamingRequestFactory.senseEmptyScoreRequest();
                        apiClient.getSession().sendAsync(req, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.w(logTag, "Request fail at Sense Response " + e);

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (!response.isSuccessful()) {
                                    return;
                                }
                                byte[] responseBytes = response.body().bytes();

                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage() + "");
                }

            }
        } else if (ACTION_ENABLE_SENSE.equals(action)) {
            UserSession userSession = UserSession.getInstance();
            if (userSession != null) {
                try {
                    if (userSession.afterLoginMessage.getFvSenseConfig().isEnable()) {
                        // Sends a greeting request, again only if Sense is enabled in the login
                        // config.
                        WebRequest req = StreamingRequestFactory.senseGreetingRequest();
                        apiClient.getSession().sendAsync(req, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.w(logTag, "Request fail at Sense Response " + e);

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (!response.isSuccessful()) {
                                    return;
                                }
                                byte[] responseBytes = response.body().bytes();

                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage() + "");
                }

            }
        } else if (ACTION_UPDATE_ALL_PORTFOLIO.equals(action)) {
            // Runs before the session check and makes blocking requests, one per market entry, on
            // this worker thread; it can take as long as all those calls together.
            ArrayList<PortfolioData> portfolios = buildPortfolioList();

            UserSession userSession = UserSession.getInstance();
            if (userSession != null) {
                try {
                    WebRequest req;
                    req = StreamingRequestFactory.senseMultiScoreRequest(portfolios);

                    apiClient.getSession().sendAsync(req, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.w(logTag, "Request fail at Sense Response " + e);

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (!response.isSuccessful()) {
                                return;
                            }
                            byte[] responseBytes = response.body().bytes();

                        }
                    });


                } catch (Exception e) {
                    Log.e(logTag, e.getMessage() + "");
                }

            }
        } else if (ACTION_UPDATE_PORTFOLIO.equals(action)) {
            // The extra is null if the caller did not set it, and that value is passed to the
            // request factory as it is.
            PortfolioData portfolio = (PortfolioData) intent.getSerializableExtra(EXTRA_PORTFOLIO_EQ);
            UserSession userSession = UserSession.getInstance();
            if (userSession != null) {
                try {
                    WebRequest req;
                    req = StreamingRequestFactory.senseScoreRequest(portfolio);

                    apiClient.getSession().sendAsync(req, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.w(logTag, "Request fail at Sense Response " + e);

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (!response.isSuccessful()) {
                                return;
                            }
                            byte[] responseBytes = response.body().bytes();

                        }
                    });


                } catch (Exception e) {
                    Log.e(logTag, e.getMessage() + "");
                }

            }
        } else if (ACTION_UPDATE_PORTFOLIO_EQ.equals(action)) {
            // Unchecked cast of the list written by updatePortfolioEq; a missing extra gives null,
            // and the check below then skips the send.
            ArrayList<PortfolioData> portfolios = (ArrayList<PortfolioData>) intent.getSerializableExtra(EXTRA_PORTFOLIO_EQ);
            UserSession userSession = UserSession.getInstance();
            if (userSession != null && portfolios != null) {
                try {
                    WebRequest req;
                    req = StreamingRequestFactory.senseMultiScoreRequest(portfolios);

                    apiClient.getSession().sendAsync(req, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.w(logTag, "Request fail at Sense Response " + e);

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (!response.isSuccessful()) {
                                return;
                            }
                            byte[] responseBytes = response.body().bytes();
                            // After a successful send the pending portfolios are cleared so the
                            // same snapshot is not sent again.
                            SenseStats stats = SenseStats.getInstance();
                            stats.portfolios = null;
                            stats.hasPortfolios = false;
                        }
                    });


                } catch (Exception e) {
                    Log.e(logTag, e.getMessage() + "");
                }

            }
        }
    }

    /**
     * Each static helper builds an intent carrying only its action and hands it to enqueue, so
     * callers never build these intents themselves.
     */
    public static void sendStat(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_SEND_STAT);
        enqueue(context, intent);
    }

    public static void updateScore(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_SCORE);
        enqueue(context, intent);
    }

    public static void updateScoreOnLogin(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_SCORE_ON_LOGIN);
        enqueue(context, intent);
    }

    public static void enableSense(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_ENABLE_SENSE);
        enqueue(context, intent);
    }

    public static void updateAllPortfolios(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_ALL_PORTFOLIO);
        enqueue(context, intent);
    }

    public static void updatePortfolioEq(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_PORTFOLIO_EQ);
        // Stores a snapshot of the pending portfolios in the intent; getSerializableExtra reads it
        // back in onHandleWork, so the value must be Serializable.
        intent.putExtra(EXTRA_PORTFOLIO_EQ, SenseStats.getInstance().getPortfolios());
        enqueue(context, intent);
    }

    /**
     * Builds one PortfolioData per market entry by sending a synchronous portfolio request for it
     * and collecting its positions. An entry is skipped when its HTTP call fails or parsing
     * returns null or an empty list. For example, with three entries where the second gets a
     * failed response, the result holds two PortfolioData objects. An empty or fully failing
     * session gives an empty list, never null.
     */
    private ArrayList<PortfolioData> buildPortfolioList() {
        ArrayList<PortfolioData> portfolios = new ArrayList<PortfolioData>();
        for (AccountEquityInfo accountEquityInfo : UserSession.getInstance().marketEntries) {
            WebRequest request = StreamingRequestFactory.portfolioInfoRequest(accountEquityInfo);
            HttpResponse response = apiClient.getSession().sendSync(request);
            if (response.isSuccess()) {
                // Parsing depends on whether the API feature is enabled for this entry, on the
                // expected Portfolio type and on the entry's front type.
                List<StreamingResponse> results = StreamingResponse.parseResponses(
                        ApiFeatureChecker.isApiEnabled(accountEquityInfo),
                        StreamingResponse.ResponseType.Portfolio,
                        accountEquityInfo.frontType,
                        response.body);
                if (results != null && !results.isEmpty()) {
                    ArrayList<PortfolioMessage> positions = new ArrayList<PortfolioMessage>();
                    for (StreamingResponse portfolioResult : results) {
                        // Results that failed or are of another type are dropped. An entry whose
                        // results are all dropped still gets a PortfolioData, with an empty
                        // positions list.
                        if (portfolioResult.success &&
                                portfolioResult.type == StreamingResponse.ResponseType.Portfolio) {
                            positions.addAll(portfolioResult.portfolio);
                        }
                    }
                    PortfolioData portfolioData = new PortfolioData(accountEquityInfo, positions);
                    portfolios.add(portfolioData);

                }
            }
        }
        return portfolios;
    }


}
