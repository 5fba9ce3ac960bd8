/*
 * Binds a plugin to the registry passed in, returns that registry from getInstanceManager, and has
 * clone delegate to copy.
 */
package unnamed;

public final class PluginInstanceHolder extends BasePluginBinding implements PigeonCloneable {

	@Override
	public final InstanceRegistry getInstanceManager(){
		return registry;
	}

	@Override
	public final Object clone() {
		return copy();
	}

	public PluginInstanceHolder(InstanceRegistry instanceManager){
		super(instanceManager);
		
	}
}
