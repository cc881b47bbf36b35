/*
 * Keeps one answered flag per question across runs and builds ten-question quizzes from unanswered
 * questions. The 500 flags form five sets of 100, and flag s*100 + i belongs to question i of set
 * s. pickRandomQuestions chooses a set with enough unanswered questions, loads its text unless it
 * is already in memory, and fills selectedIndices with ten distinct positions. getQuestion reads
 * through those positions, and saveAnswers marks the same ten and stores the flags, so
 * pickRandomQuestions must run before either.
 */
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public class QuizManager {

    // Test configuration
    public static final int TOTAL_QUESTIONS = 500;
    public static final int QUESTIONS_PER_SET = 100;
    public static final int ANSWERS_PER_QUESTION = 4;
    public static final int QUESTIONS_PER_QUIZ = 10;

    // Data configuration
    private static final String RESOURCE_PREFIX = "/QA";
    private static final String RESOURCE_SUFFIX = ".txt";
    private static final String STORE_NAME = "quiz_results";

    // Data structures
    private Vector questions; // current set of questions (100) from which random questions will be drawn
    /**
     * Positions 0 to 99 within currentSet, not global flag numbers.
     */
    private int[] selectedIndices; // indexes for randomly selected questions for current quiz
    
    private byte[] answered; // binary array representing which questions were already answered (0 - not answered, 1 - already answered)
    
    /**
     * -1 until a set is loaded, so the first pick always loads one.
     */
    private int currentSet; // Current set selection
    private int answeredCount; // how many questions were answered
    
    public boolean debug = false;
    
    public QuizManager() {

        currentSet = -1;
        answeredCount = 0;
        
        // assume that no questions were yet answered
        answered = new byte[TOTAL_QUESTIONS];
        selectedIndices = new int[QUESTIONS_PER_QUIZ];
        
        // Init with storage data if available
        if (!RecordStorage.exists(STORE_NAME)) {
        
            // Nothing stored yet, reset everything
            for (int i = 0; i < TOTAL_QUESTIONS; i++) {
                answered[i] = 0;
            }
            RecordStorage.save(answered, STORE_NAME);
            
        } else {
            
            // restore state from store
            answered = RecordStorage.load(STORE_NAME);
            countAnswered();
            
        }
        
    }
    
    public int getAnsweredCount() {
        countAnswered();
        return answeredCount;
    }
    
    /**
     * Each flag is 0 or 1, so their sum is the answered count.
     */
    private void countAnswered() {
        answeredCount = 0;
        for (int i = 0; i < TOTAL_QUESTIONS; i++) {
            answeredCount += answered[i];
        }
    }

    public Question getQuestion(int iq) {
        return (Question)questions.elementAt(selectedIndices[iq]);
    }

    /**
     * Reads /QA<n>.txt and builds 100 questions of five lines each: the question, then its four
     * answers.
     */
    public void loadQuestions(int selected) {
        
        char LB = '\n';
        char CR = '\r';
        
        int qpos = 0;
        char[] buffer = new char[500];
        Vector lines = new Vector();
        String fname = RESOURCE_PREFIX + selected + RESOURCE_SUFFIX;

        if (debug) System.out.println("loadQuestions() Loading question set " + selected);
        
        try {
            InputStream fin = null;
            if ((fin = getClass().getResourceAsStream(fname)) != null) {
                int rb;
                while ((rb = fin.read()) != -1) {
                    // Each CR or LF byte closes the current line, even an empty one; text after
                    // the last separator is not kept. A line may hold at most 500 characters.
                    if ((char)rb != CR && (char)rb != LB) {
                        buffer[qpos++] = (char)rb;
                    } else {
                        lines.addElement(new String(buffer, 0, qpos));
                        qpos = 0;
                    }
                }
                fin.close();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }        
        
        currentSet = selected;
        questions = new Vector();
        int z = 0;
        // Lines are taken in order, z advancing five per question, so 500 lines are read in that
        // layout.
        for (int i = 0; i < QUESTIONS_PER_SET; i++) {
            String qtext = (String)lines.elementAt(z++);
            Question q = new Question();
            q.setText(qtext);
            for (int j = 0; j < ANSWERS_PER_QUESTION; j++) {
                q.setAnswer(j, (String)lines.elementAt(z));
                z++;
            }
            questions.addElement(q);
        }
        
        lines = null;
        System.gc();
        
    }
    
    public boolean pickRandomQuestions() {
        
        Random rnd = new Random(System.currentTimeMillis());
        
        // Count unanswered questions
        int unanswered = 0;
        
        // Make a copy of answered.
        byte[] answeredCopy = new byte[answered.length];
        for (int i = 0; i < TOTAL_QUESTIONS; i++) {
            answeredCopy[i] = answered[i];
            if (answeredCopy[i] == 0) {
                unanswered++;
            }
        }
        
        if (debug) {
            System.out.println("Unanswered Questions: " + unanswered);
        }
        
        // Fewer than ten unanswered questions overall means no quiz can be built.
        if (unanswered < QUESTIONS_PER_QUIZ) {
            return false;
        }
        
        // Pick a random set with at most 90 answered questions
        int selectedSet = 0;
        boolean found = false;
        while (!found) {
            // nextInt can be negative, so the remainder lies in -4..4 and abs maps it to set 0..4.
            selectedSet = Math.abs(rnd.nextInt() % 5);
            if (debug) {
                System.out.println("Randomly selected set " + selectedSet);
            }
            int a = 0;
            for (int i = 0; i < QUESTIONS_PER_SET; i++) {
                a += answeredCopy[ selectedSet*QUESTIONS_PER_SET + i ];
            }
            if (debug) {
                System.out.println("Total answered questions in set " + selectedSet + " is " + a);
            }
            // At most 90 answered leaves at least 10 unanswered, enough for the ten distinct picks
            // below.
            if (a <= 90) {
                found = true;
            }
        }
        
        // Do not reload the cached set
        if (selectedSet != currentSet) {
            loadQuestions(selectedSet);
        } else {
            if (debug) System.out.println("Using cached question set " + currentSet);
        }
        
        // Randomly select 10 unanswered questions from within selected set
        for (int i = 0; i < QUESTIONS_PER_QUIZ; i++) {
            boolean foundRandomQuestion = false;
            while (!foundRandomQuestion) {
                // Retries until it hits an unanswered slot; marking that slot in the copy keeps
                // the ten picks distinct.
                int r = Math.abs(rnd.nextInt() % QUESTIONS_PER_SET);
                if (answeredCopy[ selectedSet * QUESTIONS_PER_SET + r ] == 0) {
                    if (debug) System.out.println("Selecting random question " + r);
                    answeredCopy[ selectedSet * QUESTIONS_PER_SET + r ] = 1;
                    selectedIndices[i] = r;
                    foundRandomQuestion = true;                    
                }
            }
        }
        
        return true;
        
    }
    
    /**
     * Builds each flag number from the set the quiz was drawn from, then stores all flags.
     */
    public void saveAnswers() {
        for (int i = 0; i < QUESTIONS_PER_QUIZ; i++) {
            // set answered flag
            int aix = currentSet * QUESTIONS_PER_SET + selectedIndices[i];
            answered[aix] = 1; // answered
        }
        
        // Save data to storage
        RecordStorage.save(answered, STORE_NAME);
    }
    
    /**
     * Clears every flag and stores the result, making all 500 questions available again.
     */
    public void resetAnswers() {
        for (int i = 0; i < TOTAL_QUESTIONS; i++) {
            answered[i] = 0;
        }
        RecordStorage.save(answered, STORE_NAME);
    }
    
}
