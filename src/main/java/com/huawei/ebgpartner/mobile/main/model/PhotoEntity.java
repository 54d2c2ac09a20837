/*
 * Holds a photo's thumbnail path, source path, id and network flag; two photos are equal exactly
 * when their orin_path values are equal.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

/**
 * 
 * 社区照片实体对象
 * 
 */
public class PhotoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**图片缩略图 路径**/
	public String thum_path  ;

	
	/**网络图片  为true **/
	public boolean isNetUrl  ;
	/**图片源路径**/
	public String orin_path  ;
	/**图片ID**/
	public int img_id  ;


	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		PhotoEntity that = (PhotoEntity) o;
		// orin_path must be set before comparing or hashing, since both methods call it directly;
		// two photos sharing orin_path but with different thumbnails or ids count as equal.
		return orin_path.equals(that.orin_path);
	}

	@Override
	public int hashCode() {
		return orin_path.hashCode();
	}

}
