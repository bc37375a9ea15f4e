package rennetec.ads;

import java.util.ArrayList;

/** SKELETON: to be written (issue 6). */
public class Configuration {
  public ArrayList<AdEngine> engines = new ArrayList<AdEngine>();
  public long minDelayBeforeReload = 30000;
  public ArrayList<AdEngine> getEngines() { return engines; }
  public void registerEngine(AdEngine engine, int priority) { engine.priority = priority; engines.add(engine); }
  public void orderEnginesByPriority() {}
  public void applyAdOrder() {}
  public void setPublisher(String publisher) {}
  public void load() {}
  public void save() {}
}
