/*
 * Holds a list of plugin classes together with a Messages resolver and a name; each constructor
 * passes its arguments to configure, which stores them by reference without copying or checking.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a list of plugin classes to a resolver and an optional name.
 **/
class PluginBinding {
    protected List<Class<? extends Plugin>> pluginClasses;
    protected Messages resolver;
    protected String name;
    PluginBinding(List<Class<? extends Plugin>> pc,Messages r,String n) {
        configure(pc,r,n);
    }
    /**
     * Wraps the single class in a new one-element ArrayList, so this binding owns that list.
     */
    PluginBinding(Class<? extends Plugin> p,Messages r,String n){
        List<Class<? extends Plugin>> pc = new ArrayList<Class<? extends Plugin>>();
        pc.add(p);
        configure(pc,r,n);
    }
    /**
     * The name is left null.
     */
    PluginBinding(List<Class<? extends Plugin>> pc,Messages r) {
        configure(pc,r,null);
    }
    /**
     * Overwrites all three fields at once.
     */
    public void configure(List<Class<? extends Plugin>> pc,Messages r,String n) {
        pluginClasses=pc;
        resolver=r;
        name=n;
    }
    public List<Class<? extends Plugin>> getPluginClasses() {
        return pluginClasses;
    }
    public void setPluginClasses(List<Class<? extends Plugin>> classes) {
        this.pluginClasses = classes;
    }
    public Messages getResolver(){
        return resolver;
    }
    public void setResolver(Messages resolver) {
        this.resolver=resolver;
    }
}
