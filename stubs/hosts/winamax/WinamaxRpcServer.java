/*
 * Stand-in for the tracker API of the Winamax poker client, which the program's WinamaxClient
 * reaches on this machine (port 8003 unless the client's tracker config.json says otherwise). It is
 * not that client: it speaks the same JSON-RPC 2.0 over TCP, each message ended by a NUL byte. It
 * answers Authenticate (any key, or only the one given with -Dwinamax.key), sends Ping every 10 s,
 * and pushes UpdateDatas: each line read on standard input is the params object of one push, e.g.
 * {"userName":"me","windows":["1"],"tables":{"0":{"name":"Table 1","window":"1",...}}}
 *
 * Run: java -cp <classes and jars> hosts.winamax.WinamaxRpcServer [port]   (default 8003)
 */
package hosts.winamax;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class WinamaxRpcServer implements AutoCloseable {

	private final ObjectMapper mapper = new ObjectMapper();
	private final ServerSocket server;
	private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
	private final AtomicInteger nextId = new AtomicInteger(100000);
	private final String key = System.getProperty("winamax.key");

	public WinamaxRpcServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::accept, "WinamaxRpcServer");
		accept.setDaemon(true);
		accept.start();
		Thread ping = new Thread(this::ping, "WinamaxRpcServer-ping");
		ping.setDaemon(true);
		ping.start();
	}

	public static void main(String[] args) throws Exception {
		WinamaxRpcServer server = new WinamaxRpcServer(args.length > 0 ? Integer.parseInt(args[0]) : 8003);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if (!line.trim().isEmpty())
				server.pushUpdate(line);
		}
		Thread.currentThread().join();
	}

	/**
	 * Sends an UpdateDatas call carrying the given params to every authenticated client.
	 */
	public void pushUpdate(String paramsJson) throws IOException {
		ObjectNode message = mapper.createObjectNode();
		message.put("jsonrpc", "2.0");
		message.put("method", "UpdateDatas");
		message.set("params", mapper.readTree(paramsJson));
		message.put("ts", System.currentTimeMillis() / 1000);
		for (Connection connection : connections)
			if (connection.authenticated)
				connection.send(message);
	}

	public int getAuthenticatedCount() {
		int count = 0;
		for (Connection connection : connections)
			if (connection.authenticated)
				count++;
		return count;
	}

	@Override
	public void close() throws IOException {
		server.close();
		for (Connection connection : connections)
			connection.socket.close();
	}

	private void accept() {
		try {
			while (true) {
				Connection connection = new Connection(server.accept());
				connections.add(connection);
				Thread reader = new Thread(connection::read, "WinamaxRpcServer-client");
				reader.setDaemon(true);
				reader.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void ping() {
		while (!server.isClosed()) {
			try {
				Thread.sleep(10000);
				for (Connection connection : connections) {
					ObjectNode message = mapper.createObjectNode();
					message.put("jsonrpc", "2.0");
					message.put("method", "Ping");
					message.put("id", nextId.incrementAndGet());
					connection.send(message);
				}
			} catch (Exception e) {
				// a failed client is dropped by its reader
			}
		}
	}

	private class Connection {
		private final Socket socket;
		private volatile boolean authenticated;

		Connection(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(JsonNode message) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write(mapper.writeValueAsBytes(message));
			out.write(0);
			out.flush();
		}

		void read() {
			try (Socket s = socket) {
				InputStream in = s.getInputStream();
				ByteArrayOutputStream message = new ByteArrayOutputStream();
				int b;
				while ((b = in.read()) != -1) {
					if (b != 0) {
						message.write(b);
						continue;
					}
					JsonNode request = mapper.readTree(message.toString(StandardCharsets.UTF_8));
					message.reset();
					if (!handle(request))
						break;
				}
			} catch (IOException e) {
				// client gone
			} finally {
				connections.remove(this);
			}
		}

		/**
		 * Answers one message of the client; false when the client leaves.
		 */
		private boolean handle(JsonNode request) throws IOException {
			String method = request.path("method").asText(null);
			if (method == null)
				return true; // the client's answer to a Ping
			if (method.equals("Disconnect"))
				return false;
			ObjectNode response = mapper.createObjectNode();
			response.put("jsonrpc", "2.0");
			response.set("id", request.get("id"));
			if (method.equals("Authenticate")) {
				String given = request.path("params").path("key").asText();
				if (key != null && !key.equals(given)) {
					ObjectNode error = response.putObject("error");
					error.put("code", 401);
					error.put("message", "Authentication failed");
					send(response);
					return true;
				}
				response.putObject("result");
				send(response);
				authenticated = true;
				return true;
			}
			ObjectNode error = response.putObject("error");
			error.put("code", -32601);
			error.put("message", "Method not found");
			send(response);
			return true;
		}
	}
}
