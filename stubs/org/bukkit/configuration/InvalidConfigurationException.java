// Stand-in for the server API.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
}
