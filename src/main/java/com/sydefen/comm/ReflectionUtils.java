/*
 * Finds methods and fields by name through reflection and uses them regardless of access
 * modifiers. Each lookup starts at the object's runtime class and climbs the superclasses up to,
 * but not including, Object, so the lowest declaration wins. The invoke, get and set helpers build
 * on these lookups and call setAccessible before use.
 */
package com.sydefen.comm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
	/**
	 * 获取对象的方法,不考虑方法权限修饰符
	 * 
	 * @param object
	 * @param methodName
	 * @param parameterTypes
	 * @return
	 */
	public static Method getDeclaredMethod(Object object, String methodName,
			Class<?>... parameterTypes) {
		Class<?> clazz = object.getClass();
		
		// Each failed lookup throws, and the catch moves on to the superclass. Null means no class
		// below Object declares a matching method.
		while (clazz != Object.class){
			try {
				return clazz.getDeclaredMethod(methodName, parameterTypes);
			} catch (Exception e) {
				clazz = clazz.getSuperclass();
			}
		}
		return null;
	}

	/**
	 * 直接调用对象方法,不考虑方法权限修饰符
	 * 
	 * @param object
	 * @param methodName
	 * @param parameterTypes
	 * @param parameters
	 * @return
	 */
	public static Object invokeMethod(Object object, String methodName,
			Class<?>[] parameterTypes, Object[] parameters) {
		Method method = ReflectionUtils.getDeclaredMethod(object,
				methodName, parameterTypes);
		if (method != null) {
			method.setAccessible(true);
			try {
				// A null result can mean the method was not found, it threw, or it returned void
				// or null. Errors are only printed.
				return method.invoke(object,parameters);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 得到类的属性
	 * 
	 * @param object
	 * @param fieldName
	 */
	public static Field getDeclaredField(Object object, String fieldName) {
		// field is never assigned, so the method returns null when no class below Object declares
		// the name.
		Field field = null;

		Class<?> clazz = object.getClass();

		while (clazz != Object.class) {			
			try{
				return clazz.getDeclaredField(fieldName);
			} catch (Exception e) {
				//这里什么都不用做哦，如果当前类中获取不到属性，我们已经在循环里了就尝试从父类中获取
			}
			clazz = clazz.getSuperclass();
		}
		
		return field;
	}
	
	/** 
     * 设置类的属性值 
     * @param object 当前类的实例 
     * @param fieldName 当前实例的某个属性名称 
     * @param value 当前实例的某个属性可能会设置的值 
     */  
	public static void setFieldValue(Object object, String fieldName, Object value) { 
		// Precondition: the field exists on the class or on a superclass below Object. A value of
		// the wrong type is reported by a printed IllegalArgumentException rather than thrown.
		Field field = getDeclaredField(object,fieldName);
		// 设置对象的访问权限，保证对private的属性的访问   
		field.setAccessible(true);
		try {
			field.set(object, value);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}   
	}  
	/** 
     * 获得类的属性值 
     * @param object 当前类的实例 
     * @param fieldName 当前实例的某个属性名称 
     */
	public static Object getFieldValue(Object object, String fieldName) {
		// Same precondition as setFieldValue. Primitive values come back boxed, and null is
		// returned if the read fails.
		Field field = getDeclaredField(object,fieldName);
		// 设置对象的访问权限，保证对private的属性的访问   
		field.setAccessible(true);
		Object value = null;
		try {
			value = field.get(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
