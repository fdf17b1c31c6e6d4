/*
 * Implements RC4: GetKey runs key scheduling, and RC4 XORs the data with the generated keystream.
 * Since XOR is its own inverse, the same call both encrypts and decrypts. The key bytes come from
 * pass.getBytes(), which uses the platform default charset.
 */
package common.util;

public class RC4Test {
	//根据密钥得到状态数组S 
	
	public static  byte[] GetKey(byte[]pass,int kLen){  
	    
	    byte mBox[]=new byte[kLen];
	    for(int i=0;i<kLen;i++){  
	        mBox[i]=(byte)i;  
	    }  
	  
	    for(int i=0,j=0;i<kLen;i++){  
	        // (x+256)%256 turns a signed byte into 0..255. Key bytes stay signed, so the outer
	        // "+kLen)%kLen" keeps j non-negative. An empty key makes i%pass.length throw
	        // ArithmeticException.
	        j=((j+(mBox[i]+256)%256+pass[i%pass.length])%kLen+kLen)%kLen;  
	        byte temp=mBox[i];  
	        mBox[i]=mBox[j];  
	        mBox[j]=temp;  
	    }  
	    return mBox;  
	}  
	//加密函数，data:需要加密的数据,pass：密钥  
	  
	public static  byte[] RC4(byte[] data ,String pass) {  
	    if(data==null||pass==null) return null;  
	    int k_len=256;  
	    byte []cipher;  
	    cipher=new byte [data.length];  
	    byte mBox[]=GetKey(pass.getBytes(), k_len);  
	    for(int k=0,i=0,j=0;k<data.length;k++){  
	        i=(i+1)%mBox.length;  
	        j=(j+(mBox[i]+256)%256)%mBox.length;  
	        byte temp=mBox[i];  
	        mBox[i]=mBox[j];  
	        mBox[j]=temp;  
	        // Keystream byte is S[(S[i]+S[j]) mod 256], with both entries read unsigned through
	        // toInt.
	        cipher[k]=(byte)(data[k]^toInt(mBox[(toInt(mBox[i])+toInt(mBox[j]))%mBox.length]));  
	    }
	    return cipher;    
	}  

	public static int toInt(byte m) {  
	    return (m+256)%256;  
	}  
}
