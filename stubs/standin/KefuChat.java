// Stand-in for the live side of the customer-service chat server (not rebuilt): an MQTT broker on
// 127.0.0.1 and a free port (the served moquette broker, run in-process) and the agent, a Paho MQTT
// client on it. The agent hears what the app sends on the users' topics "gameId/siteId/stationId/...":
// it keeps each chat message in KefuServer's chat history and records logins, logouts and acks among
// KefuServer's received requests (under the topic's last two levels, e.g. "act/login"); agentSays
// answers a user live and in the history. The app finds the broker through the meta-data
// "lanveria_kefu_broker", which is to be set to uri().
package standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class KefuChat implements MqttCallback {

	private final KefuServer server;
	private final Server broker = new Server();
	private MqttClient agent;

	private KefuChat(KefuServer server) throws IOException, MqttException {
		this.server = server;
		Properties config = new Properties();
		config.setProperty("host", "127.0.0.1");
		config.setProperty("port", "0");
		config.setProperty("websocket_port", "disabled");
		config.setProperty("allow_anonymous", "true");
		config.setProperty("persistence_enabled", "false");
		broker.startServer(new MemoryConfig(config));
		// the broker tells its port once its socket is bound: until then the agent tries again
		for (long end = System.currentTimeMillis() + 5000; agent == null; ) {
			MqttClient client = new MqttClient(uri(), "agent", new MemoryPersistence());
			client.setCallback(this);
			try {
				client.connect();
				agent = client;
			} catch (MqttException e) {
				client.close();
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException interrupted) {
					throw e;
				}
			}
		}
		agent.subscribe(new String[]{"+/+/+/msg/chat", "+/+/+/act/+"}, new int[]{1, 1});
	}

	public static KefuChat start(KefuServer server) throws IOException, MqttException {
		return new KefuChat(server);
	}

	public String uri() {
		return "tcp://127.0.0.1:" + broker.getPort();
	}

	/** The agent's answer to a user: kept in the history and sent to the user's chat topic. */
	public void agentSays(String gameId, String siteId, String stationId, String text) throws JSONException, MqttException {
		JSONObject message = server.agentSays(gameId, siteId, stationId, text);
		agent.publish(gameId + "/" + siteId + "/" + stationId + "/msg/chat",
				message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
	}

	public void stop() throws MqttException {
		agent.disconnect(0);
		agent.close();
		broker.stopServer();
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws JSONException {
		String[] levels = topic.split("/");
		JSONObject json = new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8));
		if (topic.endsWith("/msg/chat")) {
			if (!"agent".equals(json.optString("from"))) {
				server.userSays(levels[0], levels[1], levels[2], json);
			}
		} else {
			server.heard(levels[3] + "/" + levels[4], json);
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
