package unnamed;

final class ConstantTables {


  static final short[] FIRST_SHORT_TABLE = new short[]{
  };

  static final int[] FIRST_INT_TABLE = new int[]{
  };

  static final int[] SECOND_INT_TABLE = new int[]{
  };

  static final short[] SECOND_SHORT_TABLE = new short[]{
  };

  static final short[] THIRD_SHORT_TABLE = new short[]{
  };
}
