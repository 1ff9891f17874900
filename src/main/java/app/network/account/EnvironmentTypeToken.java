package app.network.account;

import com.garvevel.jbt.env.Environment;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson TypeToken subclass whose declared superclass carries Map<String, Environment>, so getType
 * gives the full parameterized type for parsing.
 */
public class EnvironmentTypeToken extends TypeToken<Map<String, Environment>> {
    public final EnvironmentResource resource;

    public EnvironmentTypeToken(EnvironmentResource resource) {
        super();
        this.resource = resource;
    }
}
