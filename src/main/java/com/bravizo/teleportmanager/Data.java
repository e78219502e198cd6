/*
 * Keeps the plugin's gate data and settings: loadProperties reads options.properties into p, and
 * loadTps turns the YAML file at path into Tpeur objects in Tps, keyed by gate name. Each gate
 * gets a target location, an optional ip, an enabled flag, an autofill block id and a list of
 * source volumes, all positions stored as "world/x/y/z" strings. setSv has to come before loadTps,
 * because convertStringToLocation resolves world names through that server. refreshFile writes
 * back the raw options map, not Tps, so only edits made to options reach the file.
 */
package com.bravizo.teleportmanager;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.reader.UnicodeReader;

@SuppressWarnings("unchecked")
public class Data {

    public TreeMap<String, Tpeur> Tps = new TreeMap<String, Tpeur>();
    private String path = "plugins/iGates/options.yml";
    /**
     * Maps autofill names to block ids. It is filled by loadProperties, so if loadTps runs first,
     * every gate with an idblockautofill gets 0.
     */
    private HashMap<String, Integer> defaultConfig = new HashMap<String, Integer>();
    public static Hashtable<String, Volume> listWood = new Hashtable<String, Volume>();
    public String prePerm = "igates.";
    /**
     * Raw YAML map from loadTps. It stays null until then and is what refreshFile serializes.
     */
    public Map<String, Object> options;
    private Server sv;
    public Properties p = new Properties();

    /**
     * Returns true only if the file could finally be read. A failure while creating a missing file
     * is only printed, and the read that follows decides the result.
     */
    public boolean loadProperties() {
        defaultConfig.put("water", Material.WATER.getId());
        defaultConfig.put("lava", Material.LAVA.getId());
        defaultConfig.put("portal", Material.PORTAL.getId());
        defaultConfig.put("web", Material.WEB.getId());
        defaultConfig.put("null", Material.AIR.getId());


        File f = new File("plugins/iGates/options.properties");
        if (!f.exists()) {
            try {
                // The new file is empty, so this load adds nothing and the retain-liquid default
                // is then stored into it.
                f.createNewFile();
                FileInputStream in = new FileInputStream(f);
                p.load(in);
                in.close();



                //default
                p.setProperty("retain-liquid", "true");

                PrintWriter pw = new PrintWriter(f);
                p.store(pw, "Hello my friends !");
                pw.close();

                log("A new options.properties file has been created !", true);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {

            // Runs even right after creation, so p always reflects what is on disk when true is
            // returned.
            FileInputStream input = new FileInputStream(f);
            p.load(input);
            input.close();
            return true;

        } catch (FileNotFoundException e1) {
            log("Fail to load options.properties", false);
            return false;
        } catch (IOException e) {
            log("Fail to load options.properties", false);
            return false;
        }
    }

    public void log(String m, boolean debug) {
        // For example, log("x", false) prints "[iGates] [X] x", and debug messages get "V"
        // instead.
        String deb = (debug) ? "V":"X";
        System.out.println("[iGates] [" + deb + "] " + m);
    }

    public void loadTps() {
        File f = new File(path);
        // A missing file is created empty. SnakeYAML loads an empty document as null, which the
        // check below turns into an empty table, so no gates are made.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        Yaml yml = new Yaml(new SafeConstructor());
        FileInputStream in;
        try {
            in = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            System.out.println("Fichier de configuration non trouvée ...");
            return;
        }
        options = ((Map<String, Object>) yml.load(new UnicodeReader(in)));
        try {
            in.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (options == null) {
            options = new Hashtable<String, Object>();
        }
        for (Map.Entry<String, Object> e : options.entrySet()) {
            // Each gate starts with no target, an empty froms list and disabled. Only keys present
            // in its YAML map change that.
            Tpeur tp = new Tpeur(null, new ArrayList<Volume>(), false);
            HashMap<String, Object> hm = ((HashMap<String, Object>) e.getValue());
            // The value is a name looked up in defaultConfig, e.g. "lava" gives block id 10. A
            // name not in it gives 0.
            if (hm.get("idblockautofill") != null) {
                String idAutoFill = hm.get("idblockautofill").toString();
                if (defaultConfig.get(idAutoFill) != null) {
                    int id = defaultConfig.get(idAutoFill).intValue();
                    tp.setIdautofill(id);
                } else {
                    tp.setIdautofill(0);
                }
            }
            for (Map.Entry<String, Object> ev : hm.entrySet()) {
                if (ev.getKey().equals("to")) {
                    // For example, "world/10/64/-3" becomes world "world" at x 10, y 64, z -3.
                    // Pitch and yaw are only applied when a to key exists.
                    tp.setTo(this.convertStringToLocation((String) ev.getValue()));
                    if (hm.get("pitch") != null) {
                        tp.getTo().setPitch(Float.parseFloat(hm.get("pitch").toString()));
                    }
                    if (hm.get("yaw") != null) {
                        tp.getTo().setYaw(Float.parseFloat(hm.get("yaw").toString()));
                    }
                } else if (ev.getKey().equals("ip")) {
                    tp.setIp(ev.getValue().toString());
                } else if (ev.getKey().equals("enable")) {
                    // Only true, quoted or not, enables the gate. Anything else leaves it
                    // disabled.
                    if (ev.getValue().toString().equals("true")) {
                        tp.setEnabled(true);
                    }
                } else if (ev.getKey().equals("froms")) {
                    ArrayList<Map<String, Object>> listFroms = ((ArrayList<Map<String, Object>>) ev.getValue());
                    for (Map<String, Object> fromInfo : listFroms) {
                        // Each froms entry needs both begin and end strings, and a missing one
                        // throws on toString.
                        tp.getFroms().add(new Volume(this.convertStringToLocation(fromInfo.get("begin").toString()), this.convertStringToLocation(fromInfo.get("end").toString())));
                    }
                }
            }
            Tps.put(e.getKey(), tp);
        }
    }
    private PermissionHandler ph = null;

    /**
     * The handler is cached once found. A missing Permissions plugin or a null handler leaves ph
     * null, so a later call tries again.
     */
    public boolean setupPermissions(Server s) {
        if (ph != null) {
            return true;
        }

        Plugin p = s.getPluginManager().getPlugin("Permissions");
        if (p == null) {
            return false;
        }
        ph = ((Permissions) p).getHandler();
        if (ph == null) {
            return false;
        }
        return true;
    }

    public Tpeur getPortailByLocation(Location l) {
        // Tps is a TreeMap, so gates are checked in name order and, where areas overlap, the first
        // name alphabetically wins. Null means no gate contains l.
        for (Map.Entry<String, Tpeur> en : Tps.entrySet()) {
            if (en.getValue().isIn(l)) {
                return en.getValue();
            }
        }
        return null;
    }

    public void refreshFile() {
        Yaml yml = new Yaml(new SafeConstructor());
        StringWriter sw = new StringWriter();
        // options is serialized to a string first, then the file is replaced with that text plus a
        // trailing line break.
        yml.dump(options, sw);
        final File mf = new File(path);
        mf.delete();
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new BufferedWriter(new FileWriter(path)));
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        pw.println(sw.toString());
        pw.close();
    }

    public Location convertStringToLocation(String info) {
        // Expects exactly the "world/x/y/z" shape made by convertLocationToString. Fewer than four
        // parts throws, and sv must already be set.
        String[] parts = info.split("/");
        return new Location(sv.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
    }

    public String convertLocationToString(Location info) {
        // Pitch and yaw are dropped, so they live in separate keys in the gate file.
        return info.getWorld().getName() + "/" + info.getX() + "/" + info.getY() + "/" + info.getZ();
    }

    public void setSv(Server sv) {
        this.sv = sv;
    }

    public PermissionHandler getPermissions() {
        return ph;
    }

    public HashMap<String, Integer> getDefaultConfig() {
        return defaultConfig;
    }
}
