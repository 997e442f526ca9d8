/*
 * Carries data from a previously cached customer into freshly loaded models. A lazily created
 * shared instance loads that customer from the main cache key, and oldExists falls back to a
 * temporary old-customer key, which saveOldCustomer and deleteOldCustomer manage. oldCorrection
 * pairs new and old drivers by vehicle Id and copies the old vehicle onto the new one through
 * copySimilarObject. That method walks public fields by name and recurses into nested models and
 * lists. Lists and their items are rebuilt from prototype maps, so only Odometer, Refuelling,
 * Occurrence and Message lists are copied.
 */
package cc.brilavel.customer.models.temporary.correction;

import cc.brilavel.customer.Constants;
import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.Odometer;
import cc.brilavel.customer.models.Refuelling;
import cc.brilavel.customer.models.temporary.Customer;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Reflex;

import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ModelPatch {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static ModelPatch modelPatch;
	private Customer customer;
	/**
	 * Prototypes keyed by field name; only their classes are used, to create fresh instances.
	 */
	private Map<String, Object> mapCentipedeModel;
	private Map<String, Object> mapModel;

	public ModelPatch(){
		super();
		// Built first, so a cache read that throws still leaves newModel/newCentipedeModel working.
		mapNewCentipedeModel();
		mapNewModel();
		try {
			// A failing read leaves customer null, and oldExists can still load it later from the
			// temporary key.
			this.customer = Cache.get(Constants.Cache.CUSTOMER, Customer.class);
		} catch (CacheLeakedException e) {}
	}

	public static ModelPatch getInstance() {
		if (modelPatch == null) {
			modelPatch = new ModelPatch();
		}
		return modelPatch;
	}

	public boolean oldExists() {
		boolean ok = customer != null;
		if(!ok){
			try {
				customer = Cache.get(Constants.Cache.CUSTOMER_OLD_TEMPORARY, Customer.class);
				ok = customer != null;
			} catch (CacheLeakedException e){}
		}
		return ok;
	}
	
	public void saveOldCustomer() {
		// Writes whichever customer was loaded, from either key, to the temporary key; failures
		// are only printed.
		if (oldExists()) {
			try {
					Cache.put(Constants.Cache.CUSTOMER_OLD_TEMPORARY, customer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void deleteOldCustomer(){
		try {
			Cache.delete(Constants.Cache.CUSTOMER_OLD_TEMPORARY);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CacheLeakedException e) {
			e.printStackTrace();
		}
		
	}
	
	
	public void oldCorrection(Centipede<Driver> newDrivers) {
		// Does nothing when either list is empty; customer must be non-null, for example after
		// oldExists returned true, or this throws.
		if (newDrivers.isEmpty() == false 
				&& this.customer.Driver.isEmpty() == false) {
			for (int countNewDrivers = 0; countNewDrivers < newDrivers.size(); countNewDrivers++) {
				for (int countOldDrivers = 0; countOldDrivers < this.customer.Driver.size(); countOldDrivers++) {
					// Only the first old driver with the same vehicle Id is copied from, and the
					// new vehicle's fields are overwritten with the old values.
					if (newDrivers.get(countNewDrivers).Vehicle.Id.equals(this.customer.Driver.get(countOldDrivers).Vehicle.Id)) {
						copySimilarObject(this.customer.Driver.get(countOldDrivers).Vehicle, newDrivers.get(countNewDrivers).Vehicle);
						break;
					}
				}
			}
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void copySimilarObject(Object s, Object d) {
		// Works on public fields only; each source field is looked up by name on the destination,
		// and a missing one is printed and skipped.
		Field[] sfields = s.getClass().getFields();
		
		for(int i=0; i<sfields.length; i++) {
			try {
				Field dfield = d.getClass().getField(sfields[i].getName());
				if (dfield != null) {
					// Simple-typed values are assigned directly.
					if (Reflex.isSimpleType(dfield)) {
						try {
							dfield.set(d, sfields[i].get(s));
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					} else if (Centipede.class.isAssignableFrom(dfield.getType())) {
						try {
							Centipede<Class>	dChilds = newCentipedeModel(dfield.getName());
							if (dChilds != null) {
								Centipede<Class> sChilds = (Centipede<Class>) sfields[i].get(s);
								if (sChilds != null) {
									dfield.set(d, dChilds);
									for (int j=0; j<sChilds.size(); j++) {
										// Each child is deep-copied into a new instance of the
										// prototype class for that field name before being added.
										Object obj = newModel(dfield.getName());
										copySimilarObject(sChilds.get(j), obj); 
										((Centipede)dfield.get(d)).add(obj);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (dfield.isAnnotationPresent(Expose.class)) {
						try {
							if (sfields[i].get(s) != null) {
								if (dfield.get(d) == null) {
									dfield.set(d, Class.forName(dfield.getType().getName()).newInstance());
								}
								copySimilarObject(sfields[i].get(s), dfield.get(d));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T newCentipedeModel(String modelName) {
		Object obj = mapCentipedeModel.get(modelName);
		try {
			// Returns a new empty instance of the mapped class; an unknown name makes obj null,
			// and the resulting exception is caught, so the method returns null.
			return (T) obj.getClass().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private void mapNewCentipedeModel() {
		mapCentipedeModel = new HashMap<String, Object>();
		mapCentipedeModel.put("Odometer", new Centipede<Odometer>());
		mapCentipedeModel.put("Refuelling", new Centipede<Refuelling>());
		mapCentipedeModel.put("Occurrence", new Centipede<Occurrence>());
		mapCentipedeModel.put("Message", new Centipede<Message>());
	}
	
	@SuppressWarnings("unchecked")
	public <T> T newModel(String modelName) {
		Object obj = mapModel.get(modelName);
		try {
			// Same contract as newCentipedeModel, applied to single model items.
			return (T) obj.getClass().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private void mapNewModel() {
		mapModel = new HashMap<String, Object>();
		mapModel.put("Odometer", new Odometer());
		mapModel.put("Refuelling", new Refuelling());
		mapModel.put("Occurrence", new Occurrence());
		mapModel.put("Message", new Message());
	}

	public Customer oldCustomer() {
		return this.customer;
	}
}
