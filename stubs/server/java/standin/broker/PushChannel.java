package standin.broker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in for the broker's servers (test code, not the app): the push dispatcher the
 * app's netty client connects to after GEN_KEY. The client sends CRLF-terminated text lines: first
 * "token|host|key|millis|android|7" (key = the one GEN_KEY handed out), then "REG|id^..." lines that
 * add and drop subscriptions. The channel answers with length-prefixed binary frames (see Wire):
 * a snapshot at once for each new key, then a fresh frame whenever the market changes it, and the
 * account's order-status frames when its orders change.
 */
final class PushChannel {

    private final Market market;
    private ServerSocket socket;
    private final List<Client> clients = new CopyOnWriteArrayList<>();

    PushChannel(Market market) {
        this.market = market;
        market.listeners.add(this::onEvent);
    }

    void start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    Client client = new Client(connection);
                    clients.add(client);
                    Thread reader = new Thread(client::read, "standin-broker-push");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    if (!socket.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "standin-broker-push-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Client client : clients) {
            client.close();
        }
    }

    /** Any client of the session still connected (the user check reports "can connect" then). */
    boolean connected(Market.Session session) {
        for (Client client : clients) {
            if (client.session == session) {
                return true;
            }
        }
        return false;
    }

    /** Closes the connections of that session (null: every connection), as a dispatcher that drops its clients. */
    void drop(Market.Session session) {
        for (Client client : clients) {
            if (session == null || client.session == session) {
                client.close();
            }
        }
    }

    private void onEvent(Market.Event event) {
        for (Client client : clients) {
            client.onEvent(event);
        }
    }

    final class Client {
        private final Socket connection;
        private OutputStream out;
        volatile Market.Session session;
        /** service id -> subscribed keys (symbols, or the market code for the ticker). */
        private final Map<Integer, Set<String>> keys = new HashMap<>();
        private final Map<String, String> chartTypes = new HashMap<>();

        Client(Socket connection) {
            this.connection = connection;
        }

        void read() {
            try {
                out = connection.getOutputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty()) {
                        continue;
                    }
                    if (session == null) {
                        if (!logOn(line)) {
                            break;
                        }
                    } else if (line.startsWith("REG|")) {
                        register(line.substring(4));
                    }
                }
            } catch (IOException e) {
                // the app went away
            } finally {
                close();
            }
        }

        /** Accepts the client when the key in its first line is one GEN_KEY issued. */
        private boolean logOn(String line) {
            String[] parts = line.split("\\|", -1);
            Market.Session found = null;
            if (parts.length >= 3) {
                found = market.sessionByToken(parts[2]);
                if (found == null) {
                    found = market.sessionByToken(parts[0]);
                }
            }
            session = found;
            return found != null;
        }

        private void register(String text) {
            String[] fields = text.split("\\^", -1);
            int serviceId;
            try {
                serviceId = Integer.parseInt(fields[0]);
            } catch (NumberFormatException e) {
                return;
            }
            Set<String> added = new LinkedHashSet<>();
            Set<String> dropped = new LinkedHashSet<>();
            switch (serviceId) {
                case 1:
                case 2:
                case 3:
                    added.addAll(split(fields, 1));
                    dropped.addAll(split(fields, 2));
                    break;
                case 4:
                    // REG|4^dropped^added^droppedValues^addedValues: the values are the markets.
                    dropped.addAll(split(fields, 3));
                    added.addAll(split(fields, 4));
                    break;
                case 5:
                case 33:
                    added.add("DEFAULT");
                    break;
                case 22:
                    added.addAll(split(fields, 1));
                    break;
                default:
                    return;
            }
            Set<String> current;
            synchronized (keys) {
                current = keys.computeIfAbsent(serviceId, id -> new LinkedHashSet<>());
                current.removeAll(dropped);
                current.addAll(added);
            }
            for (String key : added) {
                sendSnapshot(serviceId, key);
            }
        }

        private List<String> split(String[] fields, int index) {
            if (fields.length <= index || fields[index].isEmpty()) {
                return java.util.Collections.emptyList();
            }
            return Arrays.asList(fields[index].split("~"));
        }

        private boolean subscribed(int serviceId, String key) {
            synchronized (keys) {
                Set<String> set = keys.get(serviceId);
                return set != null && set.contains(key);
            }
        }

        private void sendSnapshot(int serviceId, String key) {
            if (serviceId == 33 || serviceId == 5) {
                send(Wire.marketSummary(market));
                return;
            }
            if (serviceId == 4) {
                return;
            }
            Market.Instrument instrument = market.instrument(key);
            if (instrument == null) {
                return;
            }
            if (serviceId == 1) {
                send(Wire.instrumentInfo(market, instrument));
            } else if (serviceId == 2) {
                send(Wire.snapshot(market, instrument));
            } else if (serviceId == 3) {
                List<Market.Trade> ticks;
                synchronized (market) {
                    ticks = new java.util.ArrayList<>(instrument.ticks);
                }
                for (Market.Trade trade : ticks.subList(Math.max(0, ticks.size() - 10), ticks.size())) {
                    send(Wire.tick(market, 3, instrument, trade));
                }
            }
        }

        void onEvent(Market.Event event) {
            if (session == null) {
                return;
            }
            if (event.order != null) {
                Market.Account account = market.account(event.order.accountNo);
                if (account != null && account.owner.equals(session.user.username)) {
                    send(account.market == 'D' ? Wire.derivativesOrder(market, event.order)
                            : Wire.orderStatus(market, event.order));
                }
            }
            Market.Instrument instrument = market.instrument(event.symbol);
            if (instrument == null) {
                return;
            }
            if (subscribed(1, instrument.symbol)) {
                send(Wire.instrumentInfo(market, instrument));
            }
            if (subscribed(2, instrument.symbol)) {
                send(Wire.snapshot(market, instrument));
            }
            if (event.trade != null) {
                if (subscribed(3, instrument.symbol)) {
                    send(Wire.tick(market, 3, instrument, event.trade));
                }
                String marketCode = instrument.market == 'D' ? "D" : "E";
                if (subscribed(4, marketCode)) {
                    send(Wire.tick(market, 4, instrument, event.trade));
                }
            }
            if (instrument.market == 'I' && ".SET".equals(instrument.symbol) && subscribed(33, "DEFAULT")) {
                send(Wire.marketSummary(market));
            }
        }

        private synchronized void send(byte[] frame) {
            if (out == null) {
                return;
            }
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                connection.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }
}
