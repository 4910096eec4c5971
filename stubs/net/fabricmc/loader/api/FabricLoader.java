// Stand-in for Fabric Loader: the game directory, and each mod's entrypoints read from its fabric.mod.json on the classpath.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDir;

    private FabricLoader(Path gameDir) { this.gameDir = gameDir; }
    public static FabricLoader start(Path gameDir) { instance = new FabricLoader(gameDir); return instance; }
    public static FabricLoader getInstance() { return instance; }
    public Path getGameDir() { return gameDir; }
    public Path getConfigDir() { return gameDir.resolve("config"); }
    /** The game is started as a player starts it, not from a development workspace. */
    public boolean isDevelopmentEnvironment() { return false; }

    /** Creates each class that a mod declares under the entrypoint key, in the order the files list them. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    var entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has(key)) continue;
                    for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                        String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                        result.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                    }
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        catch (ReflectiveOperationException e) { throw new IllegalStateException("Could not create entrypoint " + key, e); }
        return result;
    }
}
