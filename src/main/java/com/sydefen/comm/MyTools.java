package com.sydefen.comm;

import java.lang.reflect.Field;

public class MyTools {
	
	/**
	 * 依次输出点和子变量信息
	 * @param obj
	 */
	public static void setAllComponentsName(Object obj) {
		// Lists only fields declared on obj's own class; inherited fields are not printed. A null
		// obj throws NullPointerException here, which neither catch clause handles.
		Class cls = obj.getClass();
		Field[] fields = cls.getDeclaredFields();
		for (int i = 0, len = fields.length; i < len; i++) {
			String s = fields[i].getName();
			try {
				boolean flag = fields[i].isAccessible();
				// 打开私有访问
				fields[i].setAccessible(true);
				// 获取值
				Object p = fields[i].get(obj);
				System.out.println("传入的对象中包含一个如下的变量：" + s + " = " + p);
				// 重置
				fields[i].setAccessible(flag);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 根据String依次输出点变量或子变量信息
	 * @param obj
	 * @param fields_String
	 * @return 返回值<br>
	 * -1：无对应变量信息，或者出现一些异常<br>
	 * 其他: key值
	 */
	public static int setAllComponentsName(Object obj,String fields_String) {
		Field fields = null;
		try {
			Class cls = obj.getClass();
			
			// The loop stops at the first match, so a field declared lower down is used ahead of
			// a same-named field in a superclass.
			while(cls != Object.class && fields == null){	
				try{
					fields = cls.getDeclaredField(fields_String);
				}catch(Exception e){
					
				}
				
				cls = cls.getSuperclass();
			}
			if(fields == null){
				return -1;
			}
			String s = fields.getName();
			boolean flag = fields.isAccessible();
			// 打开私有访问
			fields.setAccessible(true);
			// 获取值
			Object o = fields.get(obj);
			System.out.println("传入的对象中包含一个如下的变量：" + s + " = " + o);
			// 重置
			fields.setAccessible(flag);
			
			// Follows the chain impl -> fd -> descriptor, one level per call. Only the
			// "descriptor" value is returned, cast to Integer. Any other field name returns -1
			// after printing.
			if(s.equals("impl")){
				//递归下一层
				return setAllComponentsName(o,"fd");
			}else if(s.equals("fd")){
				//递归下一层
				return setAllComponentsName(o,"descriptor");
			}else if(s.equals("descriptor")){
				//已经拿到key值
				return (Integer)o;
			}else{
				return -1;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any exception, including a ClassCastException when descriptor is not an
		// Integer.
		return -1;
	}

	public static void main(String[] args) {
		setAllComponentsName(null);
	}
}
