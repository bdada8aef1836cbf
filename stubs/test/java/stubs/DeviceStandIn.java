/*
 * Stands in for the IoT device hardware (relays, smart plugs, dimmers, switch boards, motors, locks,
 * gas alarms, Modbus energy meters, IR blasters) that the app talks to over MQTT and, in local mode,
 * over a TCP socket. Each device parses the "<LL..." frames the app sends, keeps its own state, and
 * answers from that state in the frame format LogicClass parses. Loopback only.
 *
 * Usage:
 *   DeviceStandIn dev = DeviceStandIn.start("tcp://127.0.0.1:1883", 0);  // mosquitto must be running
 *   DeviceStandIn.Device d = dev.addDevice("18FE000ED0EF0000", 106); // MAC (16 chars), DevInfo code
 *   d.setPower(120);                       // readings it reports: setVolts, setClimate, setGas, setMeterVolts, ...
 *   ... app publishes on <MAC>_in; answers go to <MAC> + OUT_SUFFIX ...
 *   String frame = dev.awaitFrame("18FE000ED0EF0000", '3', 5000);   // what the app sent
 *   (local mode: start(broker, 5000), where the app's ClientSocket connects, as the local-mode test does;
 *   the other tests pass 0, a free port)
 *   dev.stop();
 */
package stubs;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class DeviceStandIn {

    /** Topic suffixes: the device listens on MAC + IN_SUFFIX and answers on MAC + OUT_SUFFIX. */
    public static final String IN_SUFFIX = "_in";
    public static final String OUT_SUFFIX = "_out";

    /** Type character (index 3) of each answer, as the app's dispatcher hands it to LogicClass. */
    public static final char STATUS = '1';      // GetStatusUpdateDecode
    public static final char METER = 'm';       // GetMfmDecode
    public static final char SETTINGS = '8';    // RelaysSetting
    public static final char CALLING = '9';     // CallingConfig
    public static final char TIMERS = 'w';      // gettingTimerScheduler
    public static final char NETCONFIG = '5';   // ReconfigureConnection
    public static final char OFFLINE = '0';     // Disconnection (the device's MQTT will)

    // DeviceInfo.DevInfo codes
    static final int SMARTPLUG = 100, MFM = 102, DIMMER = 105, RELAY_ONLY = 106, RELAY_WITH_IR = 107,
            PANEL = 109, SWITCHER = 110, PUMPSTARTER = 114, LOCKER = 116, GASALARMS = 117, MOTOR = 118,
            LED_DISPLAY = 126, MOTION = 130, DIGITAL_CLOCK = 134;
    // DeviceInfo.FromWhome ordinals
    static final int FROM_ADMIN = 0, FROM_IR_LISTEN = 11;

    private final String broker;
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Guards every device's frames; notified when one arrives. */
    private final Object received = new Object();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ServerSocket local;
    private final List<Socket> localLinks = new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    private DeviceStandIn(String broker, int tcpPort) throws IOException {
        this.broker = broker;
        this.local = new ServerSocket();
        local.setReuseAddress(true);
        local.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), tcpPort), 10);
        Thread acceptor = new Thread(this::acceptLocal, "device-standin-tcp");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** tcpPort: the local (TCP) mode's port, 5000 where the app's ClientSocket connects; 0 takes a free port. */
    public static DeviceStandIn start(String brokerUri, int tcpPort) throws IOException {
        return new DeviceStandIn(brokerUri, tcpPort);
    }

    /** Plays a device: connects it to the broker and subscribes to MAC + IN_SUFFIX. */
    public Device addDevice(String mac, int type) throws MqttException {
        Device d = new Device(mac, type);
        devices.put(mac.toUpperCase(Locale.US), d);
        d.connect();
        return d;
    }

    public Device device(String mac) {
        return devices.get(mac.toUpperCase(Locale.US));
    }

    /**
     * Waits for the next frame of this type (index 3) the device received that no earlier call
     * returned; null on timeout.
     */
    public String awaitFrame(String mac, char type, long timeoutMs) throws InterruptedException {
        Device d = device(mac);
        if (d == null)
            return null;
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (int i = 0; i < d.frames.size(); i++) {
                    String f = d.frames.get(i);
                    if (f.length() > 3 && f.charAt(3) == type && d.taken.add(i))
                        return f;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    return null;
                received.wait(left);
            }
        }
    }

    public void stop() {
        running = false;
        for (Device d : devices.values())
            d.close();
        devices.clear();
        try {
            local.close();
            for (Socket s : localLinks)
                s.close();
        } catch (IOException ignored) {
        }
        worker.shutdown();
        try {
            worker.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    // ---------------------------------------------------------------- local (TCP) mode

    private void acceptLocal() {
        while (running) {
            try {
                Socket s = local.accept();
                localLinks.add(s);
                Thread t = new Thread(() -> serveLocal(s), "device-standin-tcp-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveLocal(Socket s) {
        try (Socket sock = s) {
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            Consumer<String> reply = frame -> {
                try {
                    synchronized (out) {
                        out.write(frame.getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                    }
                } catch (IOException ignored) {
                }
            };
            StringBuilder frame = null;
            int c;
            while ((c = in.read()) != -1) {
                if (c == '<') {
                    frame = new StringBuilder("<");
                } else if (frame != null) {
                    frame.append((char) c);
                    if (c == '>') {
                        String f = frame.toString();
                        frame = null;
                        Device d = f.length() >= 20 ? device(f.substring(4, 20)) : null;
                        if (d != null)
                            worker.submit(() -> d.handle(f, reply));
                    }
                }
            }
        } catch (IOException ignored) {
        } finally {
            localLinks.remove(s);
        }
    }

    // ---------------------------------------------------------------- frames

    static String frame(char type, String body) {
        int len = body.length() + 5;
        return "<" + String.format("%02X", len) + type + body + ">";
    }

    static String h1(int v) {
        return Integer.toHexString(v & 0xF).toUpperCase(Locale.US);
    }

    static String h2(int v) {
        return String.format("%02X", v & 0xFF);
    }

    static String h4(int v) {
        return String.format("%04X", Math.max(0, Math.min(0xFFFF, v)));
    }

    /** A 4-hex field sent low byte first. */
    static String sw4(int v) {
        String s = h4(v);
        return s.substring(2) + s.substring(0, 2);
    }

    static String f8(float v) {
        return String.format("%08X", Float.floatToIntBits(v));
    }

    static int hex(String s) {
        return Integer.parseInt(s, 16);
    }

    /** Modbus RTU CRC16 of the hex bytes, low byte first. */
    static String crc16(String hexBytes) {
        int c = 0xFFFF;
        for (int i = 0; i + 1 < hexBytes.length(); i += 2) {
            c ^= hex(hexBytes.substring(i, i + 2));
            for (int k = 0; k < 8; k++)
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xA001 : c >>> 1;
        }
        return String.format("%02X%02X", c & 0xFF, c >>> 8);
    }

    // ---------------------------------------------------------------- one device

    public class Device {
        final String mac;
        final int type;
        final List<String> frames = new ArrayList<>();
        final java.util.Set<Integer> taken = new java.util.HashSet<>();
        private MqttClient client;

        // switching state
        private int on;
        private long since = System.currentTimeMillis();
        private long onMillis, offMillis;
        private int level;          // dimmer level
        private int motor;          // 0 pause, 1 forward, 2 rewind
        private int mask;           // switcher / panel relays, one bit each
        private boolean irMode;     // IR listen mode
        private String irSent;      // last IR code it was told to send
        private int fwMajor = 1, fwMinor;
        private int iface;          // DeviceInfo.InterfaceMode: 0 WIFI
        private int signal = 50;
        // readings
        private int power, volts;
        private int lpg, smoke, natural, temp, hum;
        private final float[] meterVolts = new float[3], meterAmps = new float[3], pf = new float[2];
        private float kwh;
        private String location;    // longitude and latitude, 10 chars each, as the settings report carries them
        // settings ('7', 'k')
        private int enable, updateOn, slave, fcode, mode, tempThr, voltCount, humThr, lpgThr, smokeThr,
                naturalThr, checksum, fbyte;
        private int mbMode, mbSlave = 1, mbFcode = 4, mbLen, mbChecksum;
        private final String[] mobiles = new String[3];
        private final String[] timers = new String[5];
        private final Map<String, String> netConfig = new LinkedHashMap<>();

        Device(String mac, int type) {
            this.mac = mac;
            this.type = type;
        }

        void connect() throws MqttException {
            client = new MqttClient(broker, "dev-" + mac, new MemoryPersistence());
            MqttConnectOptions o = new MqttConnectOptions();
            o.setCleanSession(true);
            o.setConnectionTimeout(5);
            o.setKeepAliveInterval(10);
            o.setWill(mac + OUT_SUFFIX, frame(OFFLINE, mac).getBytes(StandardCharsets.US_ASCII), 1, false);
            client.connect(o);
            client.subscribe(mac + IN_SUFFIX, 1, (topic, msg) -> {
                String f = new String(msg.getPayload(), StandardCharsets.US_ASCII);
                worker.submit(() -> handle(f, this::publish));
            });
        }

        void close() {
            try {
                if (client != null && client.isConnected())
                    client.disconnect(1000);
                if (client != null)
                    client.close();
            } catch (MqttException ignored) {
            }
        }

        void publish(String frame) {
            try {
                synchronized (this) {
                    if (client != null && client.isConnected())
                        client.publish(mac + OUT_SUFFIX, frame.getBytes(StandardCharsets.US_ASCII), 1, false);
                }
            } catch (MqttException e) {
                System.err.println("DeviceStandIn " + mac + ": publish failed: " + e);
            }
        }

        // ---- API for tests

        public synchronized boolean isOn() { return on == 1; }
        public synchronized int level() { return level; }
        public synchronized int motor() { return motor; }
        public synchronized int mask() { return mask; }
        public synchronized boolean irMode() { return irMode; }
        public synchronized String irSent() { return irSent; }

        /** The first reading of a status frame (_rldigicurrent; shown as the power in W). */
        public synchronized void setPower(int watts) { power = watts; }
        /** The second reading of a status frame (_rldigivoltage). */
        public synchronized void setVolts(int value) { volts = value; }
        /** Temperature (°C) and humidity (%) of a panel or gas alarm. */
        public synchronized void setClimate(int celsius, int percent) { temp = celsius; hum = percent; }
        /** A gas alarm's sensors (ppm). */
        public synchronized void setGas(int lpgPpm, int smokePpm, int naturalPpm) {
            lpg = lpgPpm; smoke = smokePpm; natural = naturalPpm;
        }
        /** Wi-Fi signal in percent (_indoorsens). */
        public synchronized void setSignal(int percent) { signal = percent; }
        public synchronized void setMeterVolts(float v1, float v2, float v3) {
            meterVolts[0] = v1; meterVolts[1] = v2; meterVolts[2] = v3;
        }
        public synchronized void setMeterCurrents(float c1, float c2, float c3) {
            meterAmps[0] = c1; meterAmps[1] = c2; meterAmps[2] = c3;
        }
        /** kWh and the power factors the kWh register block carries (_pf2, _pf3). */
        public synchronized void setMeterEnergy(float kilowattHours, float pf2, float pf3) {
            kwh = kilowattHours; pf[0] = pf2; pf[1] = pf3;
        }
        public synchronized void setLocation(double latitude, double longitude) {
            location = String.format(Locale.US, "%010.5f%010.5f", longitude, latitude);
        }

        /**
         * Publishes its location now, as a located device does unasked: the short settings report
         * ("<358"), which carries longitude and latitude after the push interval.
         */
        public void reportLocation() {
            String f;
            synchronized (this) {
                f = frame(SETTINGS, mac + h2(type) + h1(enable) + h2(updateOn) + location + h1(slave) + h1(fcode)
                        + h1(mode) + h2(tempThr) + h2(voltCount));
            }
            publish(f);
        }

        /** Publishes a status frame now, as the device does unasked. */
        public void reportStatus() {
            String f;
            synchronized (this) {
                f = status(FROM_ADMIN, null);
            }
            publish(f);
        }

        /** A remote's key pressed at the IR device: in listen mode it reports the 11-char code. */
        public void pressRemote(String code11) {
            String f = null;
            synchronized (this) {
                if (irMode && code11.length() == 11)
                    f = status(FROM_IR_LISTEN, code11);
            }
            if (f != null)
                publish(f);
        }

        /** Drops the connection without a goodbye, so the broker publishes the device's will. */
        public void goOffline() {
            try {
                client.disconnectForcibly(0, 1000, false);
                client.close();
            } catch (MqttException ignored) {
            }
        }

        // ---- handling what arrives

        void handle(String f, Consumer<String> reply) {
            synchronized (received) {
                frames.add(f);
                received.notifyAll();
            }
            if (f.length() < 20 || f.charAt(0) != '<' || !f.endsWith(">"))
                return;
            int ll;
            try {
                ll = hex(f.substring(1, 3));
            } catch (NumberFormatException e) {
                return;
            }
            if (ll != f.length() || !f.substring(4, 20).equalsIgnoreCase(mac))
                return;                         // a real device drops a frame whose length or id is wrong
            String body = f.substring(20, f.length() - 1);
            List<String> out = new ArrayList<>();
            synchronized (this) {
                try {
                    switch (f.charAt(3)) {
                        case '1':
                            if (body.equals("5")) fwMinor++;
                            else if (body.equals("2")) reset();
                            out.add(status(FROM_ADMIN, null));
                            break;
                        case '3':
                            if (switchCommand(body))
                                out.add(status(FROM_ADMIN, null));
                            break;
                        case 'u':
                            if (body.isEmpty()) {
                                irMode = !irMode;
                                switchTo(irMode ? 1 : 0);
                                out.add(status(FROM_ADMIN, null));
                            }
                            break;
                        case 'm':
                            String m = meter(body);
                            if (m != null)
                                out.add(m);
                            break;
                        case 'k':
                            if (type == MFM && modbusConfig(body))
                                out.add(settings());
                            break;
                        case '7':
                            if (settingsCommand(body))
                                out.add(settings());
                            break;
                        case '9':
                            if (body.length() == 11 && body.charAt(0) >= '1' && body.charAt(0) <= '3') {
                                int slot = body.charAt(0) - '0';
                                mobiles[slot - 1] = body.substring(1);
                                out.add(frame(CALLING, mac + h1(slot) + mobiles[slot - 1]));
                            }
                            break;
                        case 'w':
                            if (timerCommand(body))
                                out.add(timerReport());
                            break;
                        case '5':
                            if (netCommand(body))
                                out.add(netReport());
                            break;
                        default:
                            break;
                    }
                } catch (RuntimeException e) {
                    out.clear();                // malformed field: the device ignores the frame
                }
            }
            for (String o : out)
                reply.accept(o);
        }

        private void switchTo(int state) {
            long now = System.currentTimeMillis();
            if (on == 1) onMillis += now - since; else offMillis += now - since;
            since = now;
            on = state;
        }

        private void reset() {
            switchTo(0);
            onMillis = offMillis = 0;
            level = motor = mask = 0;
            irMode = false;
        }

        private int minutesOn() {
            return (int) ((onMillis + (on == 1 ? System.currentTimeMillis() - since : 0)) / 60000);
        }

        private int minutesOff() {
            return (int) ((offMillis + (on == 0 ? System.currentTimeMillis() - since : 0)) / 60000);
        }

        /** '3' frame body after the id: switch id (4) and the command. */
        private boolean switchCommand(String body) {
            if (body.length() < 5)
                return false;
            String cmd = body.substring(4);
            switch (type) {
                case RELAY_WITH_IR:             // channel (1 hex) + stored IR code
                    if (cmd.length() < 2) return false;
                    irSent = cmd.substring(1);
                    return true;
                case SWITCHER:                  // current status + new relay mask (2 hex)
                    if (cmd.length() != 3) return false;
                    mask = hex(cmd.substring(1));
                    switchTo(mask != 0 ? 1 : 0);
                    return true;
                case PANEL:                     // 3 = relay 1, 2 = relay 2
                    if (cmd.equals("3")) mask ^= 1;
                    else if (cmd.equals("2")) mask ^= 2;
                    else return false;
                    switchTo(mask != 0 ? 1 : 0);
                    return true;
                case DIMMER:                    // status (1) + level (2 hex), or plain on/off
                    if (cmd.length() == 3) {
                        level = hex(cmd.substring(1));
                        switchTo(level > 0 ? 1 : 0);
                        return true;
                    }
                    if (cmd.length() != 1) return false;
                    switchTo(hex(cmd) == 1 ? 1 : 0);
                    return true;
                case MOTOR:                     // 0 pause, 1 forward, 2 rewind
                    if (cmd.length() != 1 || hex(cmd) > 2) return false;
                    motor = hex(cmd);
                    switchTo(motor != 0 ? 1 : 0);
                    return true;
                default:
                    if (!cmd.equals("0") && !cmd.equals("1")) return false;
                    switchTo(hex(cmd));
                    return true;
            }
        }

        /** The status frame GetStatusUpdateDecode parses (long form: firmware, relays, signal). */
        String status(int whom, String irCode) {
            int future, tag;
            switch (type) {
                case DIMMER: future = level; tag = minutesOn(); break;
                case LOCKER: future = on; tag = minutesOn(); break;
                case MOTOR: future = motor; tag = minutesOn(); break;
                case GASALARMS: future = lpg; tag = smoke; break;
                default: future = minutesOn(); tag = minutesOff(); break;
            }
            StringBuilder b = new StringBuilder(mac);
            b.append(sw4(future)).append(h1(on)).append(sw4(tag));
            b.append(h2(fwMajor)).append(h2(fwMinor)).append(h2(iface)).append(h2(signal));
            b.append(h2(type)).append(h1(whom));
            StringBuilder tail = new StringBuilder();
            if (irCode != null) {
                tail.append(irCode);            // positions 40-50
            } else {
                tail.append('0');               // position 40, then the type's fields from 41
                switch (type) {
                    case SMARTPLUG:
                    case PUMPSTARTER:
                    case RELAY_ONLY:            // its oil sensor byte (41+8) reads 00: none fitted
                    case MOTION:
                    case LED_DISPLAY:
                    case DIGITAL_CLOCK:
                        tail.append("0000000000").append(sw4(power)).append(sw4(volts));
                        break;
                    case MFM:
                        tail.append("0000000000").append(f8(power));
                        break;
                    case LOCKER:
                        tail.append("0000000000");
                        break;
                    case DIMMER:
                        tail.append("00000000").append(h2(level)).append(sw4(power)).append(sw4(volts));
                        break;
                    case SWITCHER:
                        tail.append("00000000").append(h2(mask)).append(sw4(power)).append(sw4(volts));
                        break;
                    case PANEL:
                        tail.append("00000000").append(h2(mask)).append(h2(hum)).append(h2(temp)).append(f8(power));
                        break;
                    case GASALARMS:
                        tail.append("0000000000").append(sw4(natural)).append(h2(hum)).append(h2(temp));
                        break;
                    case RELAY_WITH_IR:
                    case MOTOR:
                        break;
                    default:
                        tail.append("000000000000").append(sw4(power));
                        break;
                }
            }
            while (tail.length() < 19)          // keeps the frame over 48 chars (the long form)
                tail.append('0');
            return frame(STATUS, b.append(tail).toString());
        }

        /** 'm' request body: slave (2) function (2) register (4) count (4) CRC (4). */
        private String meter(String body) {
            if (body.length() != 16 || !crc16(body.substring(0, 12)).equalsIgnoreCase(body.substring(12)))
                return null;                    // a Modbus meter ignores a request with a bad CRC
            String reg = body.substring(4, 8).toUpperCase(Locale.US);
            float[] values;
            switch (reg) {
                case "0001": values = new float[]{meterVolts[0], meterVolts[2], meterVolts[1]}; break;
                case "0011": values = new float[]{meterAmps[0], meterAmps[1], meterAmps[2]}; break;
                case "003B": values = new float[]{kwh, pf[0], pf[1]}; break;
                default: return null;
            }
            StringBuilder b = new StringBuilder(mac);
            b.append("00").append("01").append(reg).append(body, 0, 2).append(body, 2, 4).append(h2(values.length * 4));
            for (float v : values)
                b.append(f8(v));
            b.append(h2(hex(body.substring(8, 12))));
            return frame(METER, b.toString());
        }

        /** 'k' Modbus config body: mode (2) slave (2) function (2) command (4) data length (4) checksum (4). */
        private boolean modbusConfig(String body) {
            if (body.length() != 18)
                return false;
            mbMode = hex(body.substring(0, 2));
            mbSlave = hex(body.substring(2, 4));
            mbFcode = hex(body.substring(4, 6));
            mbLen = hex(body.substring(10, 14));
            mbChecksum = hex(body.substring(14, 18));
            return true;
        }

        /** '7' body: relay settings (22 chars) or, on a gas alarm, the gas thresholds (20 chars). */
        private boolean settingsCommand(String body) {
            if (type == GASALARMS) {
                if (body.length() != 20) return false;
                enable = hex(body.substring(0, 1));
                updateOn = hex(body.substring(1, 3));
                lpgThr = hex(body.substring(3, 7));
                smokeThr = hex(body.substring(7, 11));
                naturalThr = hex(body.substring(11, 15));
                fbyte = hex(body.substring(15, 16));
                tempThr = hex(body.substring(16, 18));
                humThr = hex(body.substring(18, 20));
                return true;
            }
            if (body.length() != 22) return false;
            enable = hex(body.substring(0, 1));
            updateOn = hex(body.substring(1, 3));
            slave = hex(body.substring(3, 4));
            fcode = hex(body.substring(4, 5));
            mode = hex(body.substring(5, 6));
            tempThr = hex(body.substring(6, 8));
            voltCount = hex(body.substring(8, 10));
            humThr = hex(body.substring(10, 12));
            lpgThr = hex(body.substring(12, 14));
            smokeThr = hex(body.substring(14, 16));
            naturalThr = hex(body.substring(16, 18));
            checksum = hex(body.substring(18, 20));
            fbyte = hex(body.substring(20, 22));
            return true;
        }

        /** The settings report RelaysSetting parses. */
        private String settings() {
            StringBuilder b = new StringBuilder(mac);
            b.append(h2(type)).append(h1(enable)).append(h2(updateOn));
            if (type == GASALARMS) {
                b.append(h4(lpgThr)).append(h4(smokeThr)).append(h4(naturalThr)).append(h1(fbyte))
                        .append(h2(tempThr)).append(h2(humThr));
            } else if (type == MFM) {
                b.append(h1(mbSlave)).append(h1(mbFcode)).append(h1(mbMode)).append(h2(tempThr))
                        .append(h2(voltCount)).append(h2(humThr)).append(h2(lpgThr)).append(h2(smokeThr))
                        .append(h2(naturalThr)).append(h2(mbChecksum)).append(h2(mbLen));
            } else {
                b.append(h1(slave)).append(h1(fcode)).append(h1(mode)).append(h2(tempThr))
                        .append(h2(voltCount)).append(h2(humThr)).append(h2(lpgThr)).append(h2(smokeThr))
                        .append(h2(naturalThr)).append(h2(checksum)).append(h2(fbyte));
            }
            return frame(SETTINGS, b.toString());
        }

        /**
         * 'w' body: slot (1, 0-4) state (1) type (1) occurrence (2) action (1, switcher 2) time (6)
         * [off action (1) off time (6)] and eleven '0'.
         */
        private boolean timerCommand(String body) {
            int act = type == SWITCHER ? 2 : 1;
            int base = 1 + 1 + 1 + 2 + act + 6;
            int rest = body.length() - base - 11;
            if (rest != 0 && rest != 7)
                return false;
            int slot = hex(body.substring(0, 1));
            if (slot > 4)
                return false;
            String entry = body.substring(1, base + rest);
            if (!entry.matches("[0-9A-Fa-f]+"))
                return false;
            timers[slot] = entry;
            return true;
        }

        /** The five timer slots as gettingTimerScheduler parses them. */
        private String timerReport() {
            int act = type == SWITCHER ? 2 : 1;
            int base = 1 + 1 + 2 + act + 6;
            StringBuilder b = new StringBuilder(mac).append(h2(type));
            for (int i = 0; i < 5; i++) {
                String e = timers[i] != null ? timers[i] : "0".repeat(base);
                String on = e.substring(0, base);
                int tType = hex(e.substring(1, 2));
                int occ = hex(e.substring(2, 4));
                b.append(h1(i)).append(on);
                if (tType == 1 && occ >= 2)     // the off part is there exactly when the parser reads it
                    b.append(e.length() >= base + 7 ? e.substring(base, base + 7) : "0000000");
            }
            return frame(TIMERS, b.toString());
        }

        /** '5' body after the MAC: length-prefixed ssid, password, host, port, MAC, user, password. */
        private boolean netCommand(String body) {
            String[] names = {"ssid", "pass", "host", "port", "mac", "user", "userpass"};
            Map<String, String> got = new LinkedHashMap<>();
            int p = 0;
            for (String n : names) {
                int len = hex(body.substring(p, p + 2));
                got.put(n, body.substring(p + 2, p + 2 + len));
                p += 2 + len;
            }
            if (p != body.length())
                return false;
            Integer.parseInt(got.get("port"));
            netConfig.clear();
            netConfig.putAll(got);
            return true;
        }

        /** The configuration echo ReconfigureConnection parses: ssid, password, host, port, path. */
        private String netReport() {
            StringBuilder b = new StringBuilder(mac);
            for (String n : new String[]{"ssid", "pass", "host", "port"}) {
                String v = netConfig.get(n);
                b.append(h2(v.length())).append(v);
            }
            b.append("00");
            return frame(NETCONFIG, b.toString());
        }
    }
}
