// Stand-in for the game's server, which is not part of this project: a plain TCP server on port
// 1720 that speaks the client's protocol (fr.telladex.hold_and_drag.utils.Socket), one line per
// event with fields split by commas, and answers from its own state. Every line typed on its
// standard input goes to all clients, which is how its operator sends alert, msg and
// requestRejected. Run: java -cp target/classes server.GameServer [port] [minimumVersion]
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class GameServer {

    /** How near, in the client's units, a ball must come to a player's position to put it out. */
    static final float REACH = 10;
    /** Ball speed in the client's units per second. */
    static final float SPEED = 50;
    static final int TICK = 50;

    private final ServerSocket serverSocket;
    private final Thread acceptor;
    private final float minimumVersion;
    private final List<Client> clients = new ArrayList<>();
    private final List<Match> matches = new ArrayList<>();
    private final Random random = new Random();
    private int ballIds;

    public GameServer(int port, float minimumVersion) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(port));
        this.minimumVersion = minimumVersion;
        acceptor = thread(this::accept);
        thread(this::tick);
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 1720,
                args.length > 1 ? Float.parseFloat(args[1]) : 1);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) server.broadcast(line);
    }

    private static Thread thread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Sends the line to every connected client. */
    public synchronized void broadcast(String line) {
        for (Client client : clients) client.out.println(line);
    }

    /** Closes the server, and so frees its port, then every connection. */
    public void stop() throws IOException, InterruptedException {
        serverSocket.close();
        acceptor.join();
        synchronized (this) {
            for (Client client : new ArrayList<>(clients)) client.socket.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Client client = new Client(serverSocket.accept());
                synchronized (this) {
                    clients.add(client);
                }
                thread(client::read);
            }
        } catch (IOException e) {
            // the server was stopped
        }
    }

    private void tick() {
        while (!serverSocket.isClosed()) {
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                for (Match match : matches) if (match.started && !match.ended) match.tick(TICK / 1000f);
            }
        }
    }

    synchronized void receive(Client client, String line) {
        String[] event = line.split(",");
        switch (event[0]) {
            case "refresh":
                client.out.println(client.match == null ? "online," + playersInGames() : client.match.snapshot());
                break;
            case "request":
                if (outdated(client, event[1])) break;
                int spawnInterval = Integer.parseInt(event[2]);
                int ballsPerInterval = Integer.parseInt(event[3]);
                int maxPlayers = Integer.parseInt(event[4]);
                leave(client);
                Match match = null;
                if (spawnInterval == 0 && ballsPerInterval == 0 && maxPlayers == 0) {
                    for (Match waiting : matches) if (!waiting.started && waiting.players.size() < waiting.maxPlayers) match = waiting;
                    if (match == null) match = create(1, 1, 10);
                } else {
                    match = create(spawnInterval, ballsPerInterval, maxPlayers);
                }
                found(client, match);
                break;
            case "join":
                if (outdated(client, event[1])) break;
                Match joined = null;
                for (Match candidate : matches) if (candidate.id.equalsIgnoreCase(event[2])) joined = candidate;
                if (joined == null) client.out.println("gameNotFound");
                else if (joined.started) client.out.println("gameStarted");
                else if (joined.players.size() >= joined.maxPlayers) client.out.println("gameFull");
                else {
                    leave(client);
                    found(client, joined);
                }
                break;
            case "position":
                client.x = Float.parseFloat(event[1]);
                client.y = Float.parseFloat(event[2]);
                client.positioned = true;
                break;
            case "start":
                if (client.match != null && client.match.host == client) client.match.started = true;
                break;
            case "leave":
                leave(client);
                break;
        }
    }

    private boolean outdated(Client client, String version) {
        if (Float.parseFloat(version) >= minimumVersion) return false;
        client.out.println("updateRequired");
        return true;
    }

    private int playersInGames() {
        int players = 0;
        for (Match match : matches) players += match.players.size();
        return players;
    }

    private Match create(int spawnInterval, int ballsPerInterval, int maxPlayers) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder id = new StringBuilder();
        while (id.length() < 6) id.append(alphabet.charAt(random.nextInt(alphabet.length())));
        Match match = new Match(id.toString(), spawnInterval, ballsPerInterval, maxPlayers);
        matches.add(match);
        return match;
    }

    private void found(Client client, Match match) {
        if (match.host == null) match.host = client;
        match.players.add(client);
        client.match = match;
        client.end = "false";
        client.positioned = false;
        client.out.println("gameFound," + client.id);
    }

    /** Takes the client out of its game; the last player left in a started game wins. */
    private void leave(Client client) {
        Match match = client.match;
        if (match == null) return;
        match.players.remove(client);
        client.match = null;
        if (match.host == client && !match.players.isEmpty()) match.host = match.players.get(0);
        if (match.players.isEmpty()) matches.remove(match);
        else if (match.started) match.rank();
    }

    synchronized void closed(Client client) {
        leave(client);
        clients.remove(client);
    }

    class Client {
        final String id = UUID.randomUUID().toString();
        final Socket socket;
        final PrintWriter out;
        Match match;
        float x;
        float y;
        boolean positioned;
        String end = "false";

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new PrintWriter(socket.getOutputStream(), true);
        }

        void read() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) receive(this, line);
            } catch (IOException | RuntimeException e) {
                // the connection closed, or the line was malformed and the client is dropped
            }
            closed(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        boolean inPlay() {
            return end.equals("false");
        }
    }

    class Ball {
        final int id = ++ballIds;
        float x;
        float y;
        float vx = random.nextBoolean() ? SPEED : -SPEED;
        float vy = random.nextBoolean() ? SPEED : -SPEED;
    }

    class Match {
        final String id;
        final int spawnInterval;
        final int ballsPerInterval;
        final int maxPlayers;
        final List<Client> players = new ArrayList<>();
        final List<Ball> balls = new ArrayList<>();
        Client host;
        boolean started;
        boolean ended;
        float sinceSpawn;

        Match(String id, int spawnInterval, int ballsPerInterval, int maxPlayers) {
            this.id = id;
            this.spawnInterval = spawnInterval;
            this.ballsPerInterval = ballsPerInterval;
            this.maxPlayers = maxPlayers;
        }

        String information() {
            return ended ? "Finished" : started ? "In progress" : "Waiting for the host";
        }

        String snapshot() {
            List<String> players = new ArrayList<>();
            for (Client player : this.players) {
                players.add(player.id + ":" + (int) player.x + ":" + (int) player.y + ":" + player.end + ":" + (player == host) + ":false");
            }
            List<String> balls = new ArrayList<>();
            for (Ball ball : this.balls) balls.add(ball.id + ":" + (int) ball.x + ":" + (int) ball.y);
            return "game," + id + "," + information() + "," + spawnInterval + "," + ballsPerInterval + "," + maxPlayers + ","
                    + (players.isEmpty() ? "null" : String.join(";", players)) + ","
                    + (balls.isEmpty() ? "null" : String.join(";", balls));
        }

        /**
         * Balls appear every spawnInterval seconds in the field that the positions of the players
         * in play span, move and bounce inside it, and put out the players they reach.
         */
        void tick(float seconds) {
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (Client player : players) {
                if (!player.inPlay() || !player.positioned) continue;
                minX = Math.min(minX, player.x);
                minY = Math.min(minY, player.y);
                maxX = Math.max(maxX, player.x);
                maxY = Math.max(maxY, player.y);
            }
            if (minX > maxX) return;
            sinceSpawn += seconds;
            if (sinceSpawn >= spawnInterval) {
                sinceSpawn -= spawnInterval;
                for (int i = 0; i < ballsPerInterval; i++) {
                    Ball ball = new Ball();
                    ball.x = minX + random.nextFloat() * (maxX - minX);
                    ball.y = minY + random.nextFloat() * (maxY - minY);
                    balls.add(ball);
                }
            }
            for (Ball ball : balls) {
                ball.x = Math.max(minX, Math.min(maxX, ball.x + ball.vx * seconds));
                ball.y = Math.max(minY, Math.min(maxY, ball.y + ball.vy * seconds));
                if (ball.x <= minX || ball.x >= maxX) ball.vx = -ball.vx;
                if (ball.y <= minY || ball.y >= maxY) ball.vy = -ball.vy;
                for (Client player : players) {
                    if (!ended && player.inPlay() && player.positioned && Math.hypot(ball.x - player.x, ball.y - player.y) <= REACH) {
                        player.end = String.valueOf(inPlay());
                        rank();
                    }
                }
            }
        }

        private int inPlay() {
            int inPlay = 0;
            for (Client player : players) if (player.inPlay()) inPlay++;
            return inPlay;
        }

        /** When one player is left in play, it wins and the game is over. */
        void rank() {
            if (inPlay() > 1) return;
            for (Client player : players) if (player.inPlay()) player.end = "1";
            ended = true;
        }
    }
}
