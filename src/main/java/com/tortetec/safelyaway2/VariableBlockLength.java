/*
 * Returns the largest power of two from 2 up to 2^model.maxpower that does not exceed fileSize,
 * otherwise 0.
 */
package com.tortetec.safelyaway2;

public class VariableBlockLength {
	


ClientApplication model;
public int getBlockLength(int fileSize){
	int blockLength=0;
	int j=1;
	for(int i=1; i<= model.maxpower;i++){
		j=j*2;
		if(j>fileSize){
			break;
		}else{
			blockLength=j;
		}
	}
	return(blockLength);
}

}
